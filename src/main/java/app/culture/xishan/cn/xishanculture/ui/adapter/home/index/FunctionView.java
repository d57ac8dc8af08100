/*
 * Builds the home screen's grid of eight fixed shortcut tiles and sends a tap on each one to its
 * screen. initView fills functionList with eight entries. createView then inflates one tile per
 * entry, stores the entry's index as a string tag and attaches the shared click listener. The
 * first four tiles go into one row of the holder and the last four into the other. The click
 * listener parses the tag back to an int and starts the matching Activity, or for tile 7 asks
 * through openUrl whether to open a web page. The page-change listener redraws two indicator dots
 * so that the selected page's dot shows as checked.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppFunctionEntity;
import app.culture.xishan.cn.xishanculture.common.util.SystemCall;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.CultureUnitFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.feedback.FeedBackActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.InfoActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.InfoFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.LegacyFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.place.PlaceReservationActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.resource.ResourceFragmentActivity;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class FunctionView {
    private PagerAdapter pagerAdapter = null;
    /**
     * Set by casting the generic ViewHolder in the constructor; any other holder type makes that
     * cast throw ClassCastException.
     */
    private AppCommonRecyclerAdapter.FunctionViewHolder holder = null;
    private SparseArray<View> listView = null;
    private int position;
    private Activity activity;

    private List<AppDefaultListEntity> list;

    /**
     * Number of four-tile pages, recomputed in initView by rounding functionList.size() /
     * PAGE_SIZE up; with eight tiles and PAGE_SIZE 4 it becomes 2.
     */
    private int PAGE = 1;
    private int PAGE_SIZE = 4;
    /**
     * Filled by initView; createView(i) reads entry i, and that entry's index becomes the tile's
     * tag.
     */
    private List<AppFunctionEntity> functionList;

    /**
     * The holder must be a FunctionViewHolder, because the constructor casts it without checking.
     */
    public FunctionView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AppCommonRecyclerAdapter.FunctionViewHolder) holder;
        this.list = list;
        functionList = new ArrayList<>();
    }

    public void initView() {
        holder.app_common_model_function_layout.setScanScroll(true);

        // Each entry's index equals its place in functionList, and its id is the same number as
        // text. The click listener switches on the index, so changing an index sends that tile to
        // a different screen.
        final AppFunctionEntity appFunctionEntity1 = new AppFunctionEntity();
        appFunctionEntity1.setTitle("信息资讯");
        appFunctionEntity1.setImage(R.mipmap.app_home_function_1);
        appFunctionEntity1.setId("0");
        appFunctionEntity1.setIndex(0);
        final AppFunctionEntity appFunctionEntity2 = new AppFunctionEntity();
        appFunctionEntity2.setTitle("文化单位");
        appFunctionEntity2.setImage(R.mipmap.app_home_function_2);
        appFunctionEntity2.setId("1");
        appFunctionEntity2.setIndex(1);
        final AppFunctionEntity appFunctionEntity3 = new AppFunctionEntity();
        appFunctionEntity3.setTitle("文化活动");
        appFunctionEntity3.setImage(R.mipmap.app_home_function_3);
        appFunctionEntity3.setId("2");
        appFunctionEntity3.setIndex(2);
        final AppFunctionEntity appFunctionEntity4 = new AppFunctionEntity();
        appFunctionEntity4.setTitle("文化资源");
        appFunctionEntity4.setImage(R.mipmap.app_home_function_4);
        appFunctionEntity4.setId("3");
        appFunctionEntity4.setIndex(3);
        final AppFunctionEntity appFunctionEntity5 = new AppFunctionEntity();
        appFunctionEntity5.setTitle("场馆预约");
        appFunctionEntity5.setImage(R.mipmap.app_home_function_5);
        appFunctionEntity5.setId("4");
        appFunctionEntity5.setIndex(4);
        final AppFunctionEntity appFunctionEntity6 = new AppFunctionEntity();
        appFunctionEntity6.setTitle("非遗保护");
        appFunctionEntity6.setImage(R.mipmap.app_home_function_6);
        appFunctionEntity6.setId("5");
        appFunctionEntity6.setIndex(5);
        final AppFunctionEntity appFunctionEntity7 = new AppFunctionEntity();
        appFunctionEntity7.setTitle("互助反馈");
        appFunctionEntity7.setImage(R.mipmap.app_home_function_7);
        appFunctionEntity7.setId("6");
        appFunctionEntity7.setIndex(6);
        final AppFunctionEntity appFunctionEntity8 = new AppFunctionEntity();
        appFunctionEntity8.setTitle("西山区图书馆");
        appFunctionEntity8.setImage(R.mipmap.app_home_function_8);
        appFunctionEntity8.setId("7");
        appFunctionEntity8.setIndex(7);
        functionList.add(appFunctionEntity1);
        functionList.add(appFunctionEntity2);
        functionList.add(appFunctionEntity3);
        functionList.add(appFunctionEntity4);
        functionList.add(appFunctionEntity5);
        functionList.add(appFunctionEntity6);
        functionList.add(appFunctionEntity7);
        functionList.add(appFunctionEntity8);

        // Rounds the page count up: 8 tiles give 8 % 4 == 0, so PAGE = 2, while 9 tiles would give
        // 9 / 4 + 1 = 3.
        if (functionList.size() % PAGE_SIZE == 0) {
            PAGE = functionList.size() / PAGE_SIZE;
        } else {
            PAGE = functionList.size() / PAGE_SIZE + 1;
        }

        XLog.e("PAGE:" + PAGE);

        // Both rows are cleared first because RecyclerView reuses holders; adding tiles without
        // clearing would stack a second set onto a rebound row.
        holder.app_common_model_function_layout_1.removeAllViews();
        holder.app_common_model_function_layout_2.removeAllViews();
        // Tiles 0–3 fill the first row and tiles 4–7 the second. Each index must stay below
        // functionList.size(), or get throws IndexOutOfBoundsException.
        holder.app_common_model_function_layout_1.addView(createView(0, functionList.size()));
        holder.app_common_model_function_layout_1.addView(createView(1, functionList.size()));
        holder.app_common_model_function_layout_1.addView(createView(2, functionList.size()));
        holder.app_common_model_function_layout_1.addView(createView(3, functionList.size()));

        holder.app_common_model_function_layout_2.addView(createView(4, functionList.size()));
        holder.app_common_model_function_layout_2.addView(createView(5, functionList.size()));
        holder.app_common_model_function_layout_2.addView(createView(6, functionList.size()));
        holder.app_common_model_function_layout_2.addView(createView(7, functionList.size()));
    }

    private LinearLayout showView(int p, int size) {
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lparams);
        return layout;
    }

    /**
     * Inflates the tile for functionList entry i and sets its title, icon, tag, click listener and
     * size.
     */
    private View createView(int i, int size) {
        // Full width, 80dp high and weight 1.0, so tiles placed in the same row split its space by
        // equal weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SystemUtils.dip2px(activity, 80),
                1.0f);
        // The layout is inflated with a null parent, so the params set below are the only ones the
        // tile carries when added to a row.
        View view = activity.getLayoutInflater().inflate(R.layout.app_home_index_function_model_items, null);
        LinearLayout linearLayout = view.findViewById(R.id.app_home_index_funtion_layout);
        TextView titleTxt = view.findViewById(R.id.app_home_index_funtion_tv);
        ImageView img = view.findViewById(R.id.app_home_index_funtion_img);
        titleTxt.setText(functionList.get(i).getTitle());
        img.setImageResource(functionList.get(i).getImage());
        // The index is stored as a String so the click listener can recover it with
        // Integer.parseInt.
        view.setTag(functionList.get(i).getIndex() + "");
        view.setOnClickListener(layoutOnClickListener);
        view.setLayoutParams(params);
        return view;
    }

    //切换
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Rebuilds the indicator from scratch on each selection, so exactly two dots are drawn.
        // Page 0 shows checked then unchecked; any other page shows unchecked then checked.
        @Override
        public void onPageSelected(int position) {
            // 修改小白点切换效果
            if (position == 0) {
                holder.app_common_model_function_page_layout.removeAllViews();
                holder.app_common_model_function_page_layout.addView(createPointViewCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
            } else {
                holder.app_common_model_function_page_layout.removeAllViews();
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewCheck());
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private View createPointViewCheck() {
        // The dot is 30dp wide, wraps its height and has 1dp padding on each side; only the image
        // resource differs from createPointViewUnCheck.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SystemUtils.dip2px(activity, 30), ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
        imageView.setPadding(SystemUtils.dip2px(activity, 1), 0,
                SystemUtils.dip2px(activity, 1), 0);
        imageView.setImageResource(R.mipmap.app_common_point_fn_check);
        return imageView;
    }

    /**
     * Same sizing as createPointViewCheck, but it draws the unchecked dot image.
     */
    private View createPointViewUnCheck() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SystemUtils.dip2px(activity, 30), ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
        imageView.setPadding(SystemUtils.dip2px(activity, 1), 0,
                SystemUtils.dip2px(activity, 1), 0);
        imageView.setImageResource(R.mipmap.app_common_point_fn_uncheck);
        return imageView;
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in createView is a String such as "3"; parsing it gives 3, which opens
            // ResourceFragmentActivity.
            int i = Integer.parseInt(v.getTag().toString());
            switch (i) {
                case 0:
                    activity.startActivity(new Intent(activity, InfoFragmentActivity.class));
                    break;
                // Case 7 leads to the browser prompt. Any index outside 0–7 falls to the default
                // and opens InfoActivity.
                case 1:
                    activity.startActivity(new Intent(activity, CultureUnitFragmentActivity.class));
                    break;
                case 2:
                    activity.startActivity(new Intent(activity, AcActivity.class));
                    break;
                case 3:
                    activity.startActivity(new Intent(activity, ResourceFragmentActivity.class));
                    break;
                case 4:
                    activity.startActivity(new Intent(activity, PlaceReservationActivity.class));
                    break;
                case 5:
                    activity.startActivity(new Intent(activity, LegacyFragmentActivity.class));
                    break;
                case 6:
                    activity.startActivity(new Intent(activity, FeedBackActivity.class));
                    break;
                case 7:
                    openUrl();
                    break;
                default:
                    activity.startActivity(new Intent(activity, InfoActivity.class));
                    break;
            }
        }
    };

    private void openUrl() {
        // Asks before leaving the app. Only the positive button opens the browser through
        // SystemCall.letBrowser; the negative button just cancels the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.create();
        builder.setPositiveButton("打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SystemCall systemCall = new SystemCall(activity, activity);
                systemCall.letBrowser("http://www.library.example/");
            }
        });
        builder.setTitle("系统提示");
        builder.setMessage("是否打开浏览器?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // show() builds and displays the dialog with the buttons, title and message set above.
        builder.show();
    }

}
