/*
 * Shows a paged list of place nodes with pull-to-refresh and load-more. A refresh goes from
 * setOnRefresh to handlerRefresh to updateListData, which requests page 0. bindView then replaces
 * the list and adapter, and the raw JSON is cached under the class name so initView can show it
 * first. Load-more goes from setLoadMore to handlerLoadMore to addListData, which requests the
 * next page; bindLoadMoreView then appends its nodes into the same list the adapter holds. Both
 * paths share PAGE. The search icon opens the right-hand drawer, and onDestroy unregisters the
 * login receiver.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppPlaceEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.place.PlaceRecyclerAdapter;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 场馆预约列表界面布局
 */
public class PlaceView {

	private Activity activity;

	public PlaceView(Activity activity) {
		this.activity = activity;
	}

	private View view;

	private SmartRefreshLayout app_common_refreshLayout;
	private RecyclerView app_common_list;
	private ImageView app_home_index_search;
	/**
	 * The page last requested. Refresh resets it to 0, load-more adds one, and a network failure
	 * subtracts one again. For example, after a refresh, two load-mores ask for pages 1 and 2. If
	 * the request for page 3 fails, PAGE goes back to 2 and the next attempt asks for 3 again.
	 */
	private int PAGE = 0;
	private DrawerLayout app_home_activity_drawer_root_layout;
	private LinearLayout app_home_activity_content;
	private LinearLayout app_home_activity_right_content_layout;


	/**
	 * The same list object the adapter holds. bindLoadMoreView adds to it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<AppPlaceEntity.NodesBean> list;
	private PlaceRecyclerAdapter appCommonRecyclerAdapter;
	private LoginReceiver loginReceiver;

	public View getView() {
		if (view == null) {
			initView();
		}
		return view;
	}

	public void initView() {
		activity.runOnUiThread(() -> {
			// The layout is inflated with a null parent, so the caller attaches the returned view.
			// getView returns null if this lambda was only queued.
			view = activity.getLayoutInflater().inflate(R.layout.app_home_place_layout, null);
			registerLoginReceiver();
			app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
			app_common_list = view.findViewById(R.id.app_common_list);
			app_home_index_search = view.findViewById(R.id.app_home_index_search);
			app_home_activity_drawer_root_layout = view.findViewById(R.id.app_home_activity_drawer_root_layout);
			app_home_activity_content = view.findViewById(R.id.app_home_activity_content);
			app_home_activity_right_content_layout = view.findViewById(R.id.app_home_activity_right_content_layout);

			app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));

			app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
			app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
			// The footer is what makes onLoadMoreListener fire when the user pulls up at the end
			// of the list.
			app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
			linearLayoutManager.setRecycleChildrenOnDetach(true);
			linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
			app_common_list.setLayoutManager(linearLayoutManager);

			// The cache is bound before autoRefresh so the list shows content while page 0 is
			// fetched.
			loadCacheData();
			app_common_refreshLayout.autoRefresh();

			// Here the search icon opens the right-hand drawer of this layout rather than starting
			// an activity.
			app_home_index_search.setOnClickListener(openOnClickListener);
		});
	}

	private void loadCacheData() {
		String json = SystemUtils.getSharedPreferences(activity, PlaceView.class.getName());
		if (!TextUtils.isEmpty(json)) {
			bindView(json);
		}
	}

	/**
	 * A null parse, or an answer without a node list, keeps the current list and adapter.
	 * Otherwise the list becomes the server's node list, and a new adapter is built around it.
	 */
	private void bindView(String json) {
		AppPlaceEntity appPlaceEntity = JSONHelper.getObject(json, AppPlaceEntity.class);
		if (appPlaceEntity == null || appPlaceEntity.getNodes() == null) return;
		list = appPlaceEntity.getNodes();
		appCommonRecyclerAdapter = new PlaceRecyclerAdapter(activity, list);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app_common_list.setAdapter(appCommonRecyclerAdapter);
				appCommonRecyclerAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Nodes are appended to the list the adapter already holds, on the UI thread. Until bindView
	 * has run, there is no list and the load ends adding nothing. A null entity ends the load
	 * silently; null nodes also show a toast.
	 */
	private void bindLoadMoreView(String json) {
		AppPlaceEntity appPlaceEntity = JSONHelper.getObject(json, AppPlaceEntity.class);
		if (appPlaceEntity == null) {
			app_common_refreshLayout.finishLoadMore();
			return;
		}

		if (appPlaceEntity.getNodes() == null) {
			SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
			app_common_refreshLayout.finishLoadMore();
			return;
		}
		if (list == null) {
			app_common_refreshLayout.finishLoadMore();
			return;
		}
		// Both the append and the notify run on the UI thread, so the adapter never sees the list
		// change between two layout passes.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (AppPlaceEntity.NodesBean node : appPlaceEntity.getNodes()) {
					list.add(node);
				}
				appCommonRecyclerAdapter.notifyDataSetChanged();
			}
		});
	}



	/**
	 * Only the login receiver is registered by this view, so it is the only one removed here.
	 */
	public void onDestroy() {
		try {
			activity.unregisterReceiver(loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener openOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			app_home_activity_drawer_root_layout.openDrawer(app_home_activity_right_content_layout);
		}
	};

	private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
		@Override
		public void onLoadMore(RefreshLayout refreshlayout) {
			setLoadMore();
		}
	};

	private OnRefreshListener onRefreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh(RefreshLayout refreshlayout) {
			setOnRefresh();
		}
	};

	private int pageindex = 1;

	private boolean hasLoadMoreView = true;

	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if(dy > 0){
				isSlidingToLast = true;
			}else{
				isSlidingToLast = false;
			}
		}

		boolean isSlidingToLast = false;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
				if (isSlidingToLast) {
					XLog.e("加载更多DefaultView 加载更多");
					if(!isLoadMore){
						isLoadMore = true;
						setLoadMore();
					}
				}
			}
		}
	};

	//是否正在加载
	private boolean isLoadMore = false;

	/**
	 * This handler is bound to the looper of the thread that constructs the PlaceView. Message 1
	 * starts the page-0 request.
	 */
	private Handler handlerRefresh = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 1) {
				updateListData();
			}
		}
	};

	private Handler handlerLoadMore = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 1) {
				addListData();
			}
		}
	};

	public void setOnRefresh() {
		handlerRefresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handlerRefresh.sendMessage(message);
			}
		}, 100);
	}

	/**
	 * Waits 100 ms, then sends message 1 so that addListData runs on handlerLoadMore's thread.
	 */
	public void setLoadMore() {
		handlerLoadMore.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handlerLoadMore.sendMessage(message);
			}
		}, 100);
	}

	private void updateListData() {
		// Resetting PAGE before the request means the next load-more asks for page 1, whatever had
		// been loaded before.
		PAGE = 0;
		Map<String, String> params = new HashMap<>();
		params.put("page", PAGE + "");
		new OkHttp3Utlis().getOkHttp("http://www.culture-portal.example/api/space-reservation", params, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				XLog.e(e.toString());
				app_common_refreshLayout.finishRefresh();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String json = response.body().string();
					XLog.e(json);
					bindView(json);
					app_common_refreshLayout.finishRefresh();
					// The body is cached even when bindView returned early because it found no
					// nodes. loadCacheData will then bind nothing from it.
					SystemUtils.setSharedPreferences(activity, PlaceView.class.getName(), json);
				} catch (Exception e) {
					e.printStackTrace();
					app_common_refreshLayout.finishRefresh();
				}
			}
		});
	}

	/**
	 * PAGE is incremented before the request is sent, so the callbacks must undo it when the page
	 * could not be fetched.
	 */
	private void addListData() {
		PAGE++;
		Map<String, String> params = new HashMap<>();
		params.put("page", PAGE + "");
		new OkHttp3Utlis().getOkHttp("http://www.culture-portal.example/api/space-reservation", params, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				XLog.e(e.toString());
				app_common_refreshLayout.finishLoadMore();
				// Undoing the increment makes the next load-more ask for the same page again.
				PlaceView.this.PAGE--;
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Any HTTP status reaches bindLoadMoreView, and PAGE keeps its new value whatever
				// the body contains.
				String json = response.body().string();
				XLog.e(json);
				bindLoadMoreView(json);
				app_common_refreshLayout.finishLoadMore();

			}
		});
	}

	private void registerLoginReceiver() {
		loginReceiver = new LoginReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.culture.xishan.cn.xishanculture.login");
		activity.registerReceiver(loginReceiver, filter);
	}

	private class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Login and logout both reload page 0. A missing "action" extra throws inside the try
			// and is only printed.
			if (intent.getAction().equals("app.culture.xishan.cn.xishanculture.login")) {
				String action = intent.getStringExtra("action");
				try {
					if (action.equals("login")) {
						app_common_refreshLayout.autoRefresh();
					} else if (action.equals("logout")) {
						app_common_refreshLayout.autoRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
