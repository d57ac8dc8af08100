/*
 * The result callback for third-party login: a map of user fields on success, or a message on
 * error.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import java.util.Map;

/**
 * 第三方登录回调：成功时带回平台用户信息（unionid、screen_name、profile_image_url）
 */
public interface AppLoginCallBack {
    void onSuccess(Map<String, String> data);

    void onError(String msg);
}
