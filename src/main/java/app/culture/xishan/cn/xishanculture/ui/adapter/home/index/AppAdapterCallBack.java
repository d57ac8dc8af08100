/*
 * Callback that reports the result of an action on a home module as success or failure, with the
 * item index and a message.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

/**
 * 首页模块操作结果的回调
 */
public interface AppAdapterCallBack {
    void success(int index, String string);

    void faile(int index, String string);
}
