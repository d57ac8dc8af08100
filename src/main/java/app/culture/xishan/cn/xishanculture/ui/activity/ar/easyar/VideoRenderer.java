/*
 * Declares the public class VideoRenderer, which has no fields or methods.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.easyar;

public class VideoRenderer {
}
