/*
 * Declares the public class HelloAR, which has no fields or methods.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.easyar;

public class HelloAR {
}
