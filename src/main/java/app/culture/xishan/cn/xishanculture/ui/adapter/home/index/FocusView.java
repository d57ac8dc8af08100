/*
 * Builds the home-page focus carousel inside a FocusViewHolder: one image page per focus entry, a
 * row of dots, and a title line. initView reads the focus list from the entry at this position,
 * builds every page view up front, and gives the ViewPager an adapter over those views. A
 * page-change listener calls selectPage, which redraws the dots and the title for the selected
 * index. Tapping an image opens that entry's target through the search intent helper.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppHomeIndexEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 焦点图，轮播图片：图片、小圆点和标题
 */
public class FocusView {
    /**
     * Cast in the constructor from the generic holder. The caller has to pass a FocusViewHolder,
     * or the cast throws.
     */
    private AppCommonRecyclerAdapter.FocusViewHolder holder;
    private int position;
    private Activity activity;
    private List<AppDefaultListEntity> list;
    private List<AppHomeIndexEntity.ResultBean.FocusBean> focusList;
    private List<View> listPage;

    public FocusView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AppCommonRecyclerAdapter.FocusViewHolder) holder;
        this.list = list;
    }

    public void initView() {
        // The focus entries come from the home-index result stored on the list entry at this
        // position.
        focusList = list.get(position).getAppHomeIndexEntity().getResult().getFocus();
        listPage = new ArrayList<>();
        // All pages are built eagerly. The pager adapter hands out these same view objects, so
        // each page view exists exactly once.
        for (int i = 0; i < focusList.size(); i++) {
            listPage.add(createView(i));
        }
        holder.app_common_model_focus_layout.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listPage.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key returned by instantiateItem is the page view itself, so comparing
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt view. destroyItem removes it again, so the same view has no
                // parent when the pager asks for it later.
                container.addView(listPage.get(position));
                return listPage.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(listPage.get(position));
            }
        });
        // A holder can be rebound. Clearing old listeners first stops an earlier FocusView, with
        // its own focusList, from also reacting to page changes.
        holder.app_common_model_focus_layout.clearOnPageChangeListeners();
        holder.app_common_model_focus_layout.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        // Selecting page 0 at start does not fire onPageSelected, so the dots and title for the
        // first page are drawn here by hand.
        selectPage(0);
    }

    // 切换标题和小圆点
    private void selectPage(int index) {
        // Rebuilds the dots from scratch on every selection. For example, 4 entries with index 2
        // gives unchecked, unchecked, checked, unchecked.
        holder.app_home_model_focus_tag_layout.removeAllViews();
        for (int i = 0; i < focusList.size(); i++) {
            holder.app_home_model_focus_tag_layout.addView(createPointView(i == index));
        }
        // With an empty focus list, selectPage(0) adds no dots and leaves the title unchanged.
        if (index < focusList.size()) {
            holder.app_home_model_title_tv.setText(focusList.get(index).getTitle());
        }
    }

    /**
     * index is final so the click listener can capture it. The entry is looked up in focusList
     * when the click happens.
     */
    private View createView(final int index) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.loadNetworkImg(activity, focusList.get(index).getImage(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHomeIndexEntity.ResultBean.FocusBean focus = focusList.get(index);
                IntentToActivity.doIntentToActivityForSearch(activity, focus.getNid(), focus.getType(), focus.getTitle());
            }
        });
        return imageView;
    }

    private View createPointView(boolean isCheck) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 3dp of padding on each side, so neighbouring dots sit 6dp apart plus the image width.
        imageView.setPadding(SystemUtils.dip2px(activity, 3), 0, SystemUtils.dip2px(activity, 3), 0);
        imageView.setImageResource(isCheck ? R.mipmap.app_common_point_fn_check : R.mipmap.app_common_point_fn_uncheck);
        return imageView;
    }
}
