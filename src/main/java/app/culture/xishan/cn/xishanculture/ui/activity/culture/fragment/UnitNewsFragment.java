package app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment;

import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoNewsFragment;

/**
 * 新闻公告：资讯列表
 */
public class UnitNewsFragment extends InfoNewsFragment {
}
