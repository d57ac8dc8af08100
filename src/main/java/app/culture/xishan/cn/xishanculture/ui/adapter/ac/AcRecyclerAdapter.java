/*
 * Adapter for the cultural-activity column. Each list entry is one module drawn with one of two
 * layouts. getItemViewType sends an entry with type "1" to the activity layout and every other
 * entry to the history layout. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the holder, the position and the whole list to ActivityView or
 * HistoryView, which fill in the content.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ac;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcTypetListEntity;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * 文化活动栏目：活动模块（type "1"）与精彩劲现模块（type "2"）
 */
public class AcRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes that are only compared with each other inside this adapter, so the values
     * just need to differ.
     */
    private final int APP_MODEL_ACTIVITY = 400;  //  活动
    private final int APP_MODEL_HISTORY = 500;  //  精彩劲现

    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppAcTypetListEntity> list;

    public AcRecyclerAdapter(Activity activity, List<AppAcTypetListEntity> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than APP_MODEL_ACTIVITY gets the history layout, so the two branches
        // cover every type getItemViewType can return.
        if (viewType == APP_MODEL_ACTIVITY) {
            return new ActivityViewHolder(mInflater.inflate(R.layout.app_home_index_activity_model, parent, false));
        }
        return new HistoryViewHolder(mInflater.inflate(R.layout.app_home_index_history_model, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // The test is a string comparison with "1". An entry whose type is "2", or any other value
        // such as "3", falls through to the history module.
        if (list.get(position).getType().equals("1")) {
            return APP_MODEL_ACTIVITY;
        }
        return APP_MODEL_HISTORY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not view type. onCreateViewHolder keeps the two in step.
        // A new helper object is built on every bind and given the full list, so it can read the
        // entry at this position.
        if (holder instanceof ActivityViewHolder) {
            new ActivityView(activity, position, holder, list).initView();
        } else {
            new HistoryView(activity, position, holder, list).initView();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 活动
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when the holder is created, so binding does not repeat findViewById.
         * Holds the "more" link plus a linear container and a flexbox container for the activity
         * items.
         */
        LinearLayout app_home_index_activity_more_layout;
        LinearLayout app_home_index_activity_list_a_layout;
        FlexboxLayout app_home_index_activity_list_b_layout;

        public ActivityViewHolder(View view) {
            super(view);
            this.app_home_index_activity_more_layout = view.findViewById(R.id.app_home_index_activity_more_layout);
            this.app_home_index_activity_list_a_layout = view.findViewById(R.id.app_home_index_activity_list_a_layout);
            this.app_home_index_activity_list_b_layout = view.findViewById(R.id.app_home_index_activity_list_b_layout);
        }
    }

    /**
     * 精彩劲现
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the "more" link and the container for review items. Both are looked up once here
         * and reused on every bind.
         */
        LinearLayout app_home_index_history_more_layout;
        LinearLayout app_home_index_history_hsv_layout;

        public HistoryViewHolder(View view) {
            super(view);
            this.app_home_index_history_more_layout = view.findViewById(R.id.app_home_index_history_more_layout);
            this.app_home_index_history_hsv_layout = view.findViewById(R.id.app_home_index_history_hsv_layout);
        }
    }
}
