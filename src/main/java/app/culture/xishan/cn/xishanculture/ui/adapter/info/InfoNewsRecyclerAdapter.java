/*
 * Reuses the picture-news list adapter for the info list and overrides only open, so a tap passes
 * the item's link, nid and title to the URL page helper. Row layout and binding are inherited.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.info;

import android.app.Activity;

import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitPicNewsEntity;
import app.culture.xishan.cn.xishanculture.ui.adapter.unit.CultureUnitPicNewsRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

/**
 * 资讯列表：封面和标题，点击打开资讯页
 */
public class InfoNewsRecyclerAdapter extends CultureUnitPicNewsRecyclerAdapter {

    public InfoNewsRecyclerAdapter(Activity activity, List<AppCultureUnitPicNewsEntity.NodesBean> list) {
        super(activity, list);
    }

    @Override
    protected void open(AppCultureUnitPicNewsEntity.NodesBean bean) {
        IntentToActivity.doIntentToActivityForUrl(activity, bean.getLink(), bean.getNid(), bean.getTitle());
    }
}
