/*
 * Lets list rows ask the host to play or pause audio by row index.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ar;

public interface AcARAudioCallBack {
    void playAudio(int index,  String path);
    void pauseAudio(int index);
}
