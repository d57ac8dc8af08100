package app.culture.xishan.cn.xishanculture.ui.base;

public class LoginTools {
}
