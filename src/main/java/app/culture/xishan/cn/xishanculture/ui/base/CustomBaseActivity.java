package app.culture.xishan.cn.xishanculture.ui.base;

import android.support.v4.app.FragmentActivity;

/**
 * 弹出层页面的基类
 */
public class CustomBaseActivity extends FragmentActivity {
}
