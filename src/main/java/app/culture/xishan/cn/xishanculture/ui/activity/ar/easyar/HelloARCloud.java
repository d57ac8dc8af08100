/*
 * Declares the public class HelloARCloud, which has no fields or methods.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.easyar;

public class HelloARCloud {
}
