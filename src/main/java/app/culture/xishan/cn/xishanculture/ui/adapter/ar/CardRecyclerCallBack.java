/*
 * Lets the card list adapter report the position of a card it has just handled.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ar;

public interface CardRecyclerCallBack {

    /**
     * 使用回调
     */
    public void use(int position);
}
