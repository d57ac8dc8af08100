package app.culture.xishan.cn.xishanculture.ui.base;

import android.support.v4.app.FragmentActivity;

/**
 * 带Fragment页面的基类
 */
public class CustomFragmentActivity extends FragmentActivity {
}
