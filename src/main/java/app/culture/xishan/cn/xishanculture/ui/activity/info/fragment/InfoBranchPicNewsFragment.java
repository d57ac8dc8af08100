package app.culture.xishan.cn.xishanculture.ui.activity.info.fragment;

/**
 * 分馆概况：图片资讯
 */
public class InfoBranchPicNewsFragment extends InfoPicFragment {
}
