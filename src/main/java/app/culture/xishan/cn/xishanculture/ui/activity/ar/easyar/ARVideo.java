/*
 * Declares the public class ARVideo, which has no fields or methods.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.easyar;

public class ARVideo {
}
