/*
 * Builds the home index page and keeps it up to date. getView calls initView, which registers two
 * broadcast receivers, inflates the layout, shows any cached JSON and then starts a
 * pull-to-refresh. A refresh runs onRefreshListener, then setOnRefresh, then a handler message
 * with what 1 after 100 ms, and then updateListData. updateListData posts to the server, passes
 * the body to bindView and stores it in shared preferences under the class name, where
 * loadCacheData reads it on the next start. onDestroy unregisters the receivers that initView
 * registered.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppHomeIndexEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.home.city.CityActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.home.search.SearchActivity;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.index.AppAdapterCallBack;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.index.AppCommonRecyclerAdapter;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class IndexView {

	/**
	 * The host activity supplies the context for inflating the layout, registering receivers and
	 * reading preferences, and its runOnUiThread moves view work onto the main thread.
	 */
	Activity activity;

	public IndexView(Activity activity) {
		this.activity = activity;
	}


	private View view;

	private SmartRefreshLayout app_common_refreshLayout;
	private RecyclerView app_common_list;
	private ImageView app_home_index_search;

	private LinearLayout app_home_index_city_layout;
	private TextView app_home_index_city_tv;


	/**
	 * Rebuilt from scratch on every bindView and handed to a new adapter, so rows never pile up
	 * across refreshes.
	 */
	private List<AppDefaultListEntity> list;
	private AppCommonRecyclerAdapter appCommonRecyclerAdapter;
	private LoginReceiver loginReceiver;

	/**
	 * runOnUiThread runs the lambda at once only when the caller is already on the UI thread.
	 * Called from any other thread, initView is just queued, and this still returns null.
	 */
	public View getView() {
		if (view == null) {
			initView();
		}
		return view;
	}

	public void initView() {
		activity.runOnUiThread(() -> {
			// The receivers are registered before inflating, and onDestroy must unregister them.
			registerLoginReceiver();
			registerLocReceiver();

			// The layout is inflated with a null parent, so the caller has to attach the returned
			// view to its own container.
			view = activity.getLayoutInflater().inflate(R.layout.app_home_index_layout, null);

			app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
			app_common_list = view.findViewById(R.id.app_common_list);
			app_home_index_search = view.findViewById(R.id.app_home_index_search);
			app_home_index_city_layout = view.findViewById(R.id.app_home_index_city_layout);
			app_home_index_city_tv = view.findViewById(R.id.app_home_index_city_tv);
			// The stored "area" string is the city label. An empty or missing value keeps the
			// layout's default text, and LocReceiver rewrites the label later.
			String area = SystemUtils.getSharedPreferences(activity, "area");
			if (!TextUtils.isEmpty(area)) {
				app_home_index_city_tv.setText(area);
			}

			app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));

			app_home_index_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SearchActivity.class);
					activity.startActivity(intent);
				}
			});

			app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
			app_home_index_city_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, CityActivity.class);
					activity.startActivity(intent);
				}
			});
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
			linearLayoutManager.setRecycleChildrenOnDetach(true);
			linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
			app_common_list.setLayoutManager(linearLayoutManager);
			// Cached data is bound first so the list has content while the network request started
			// by autoRefresh is still running.
			loadCacheData();
			app_common_refreshLayout.autoRefresh();
		});
	}

	private LocReceiver locReceiver;

	/**
	 * Listens for the location action so the city label can follow a change made elsewhere in the
	 * app.
	 */
	private void registerLocReceiver() {
		locReceiver = new LocReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("app.culture.xishan.cn.xishanculture.loc");
		activity.registerReceiver(locReceiver, mFilter);
	}


	private void registerLoginReceiver() {
		loginReceiver = new LoginReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("app.culture.xishan.cn.xishanculture.login");
		activity.registerReceiver(loginReceiver, mFilter);
	}

	/**
	 * Each unregister has its own try, so an exception from the first, such as a receiver that was
	 * never registered, does not skip the second.
	 */
	public void onDestroy() {
		try {
			activity.unregisterReceiver(locReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			activity.unregisterReceiver(loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the JSON once and wraps the result in seven section rows. Rows of types 1, 3, 5, 6
	 * and 7 carry the parsed entity, and rows 2 and 4 carry none. The order of list.add is the
	 * order in which the sections are displayed. A null parse result is stored in the rows as it
	 * is. This method runs on the UI thread from loadCacheData and on an OkHttp thread from
	 * updateListData, so only the adapter swap is posted to the UI thread.
	 */
	private void bindView(String json) {
		list = new ArrayList<>();

		AppHomeIndexEntity appHomeIndexEntity = JSONHelper.getObject(json, AppHomeIndexEntity.class);
		AppDefaultListEntity appDefaultListEntity_image = new AppDefaultListEntity();
		AppDefaultListEntity appDefaultListEntity_func = new AppDefaultListEntity();
		AppDefaultListEntity appDefaultListEntity_head = new AppDefaultListEntity();
		AppDefaultListEntity appDefaultListEntity_column = new AppDefaultListEntity();
		AppDefaultListEntity appDefaultListEntity_new_active = new AppDefaultListEntity();
		AppDefaultListEntity appDefaultListEntity_active_replay = new AppDefaultListEntity();
		AppDefaultListEntity appDefaultListEntity_post_tuijian = new AppDefaultListEntity();


		appDefaultListEntity_image.setId("1");
		appDefaultListEntity_image.setName("焦点图");
		appDefaultListEntity_image.setType("1");
		appDefaultListEntity_image.setAppHomeIndexEntity(appHomeIndexEntity);

		appDefaultListEntity_func.setId("2");
		appDefaultListEntity_func.setName("功能区");
		appDefaultListEntity_func.setType("2");

		appDefaultListEntity_head.setId("3");
		appDefaultListEntity_head.setName("头条");
		appDefaultListEntity_head.setType("3");
		appDefaultListEntity_head.setAppHomeIndexEntity(appHomeIndexEntity);


		appDefaultListEntity_column.setId("4");
		appDefaultListEntity_column.setName("栏目");
		appDefaultListEntity_column.setType("4");


		appDefaultListEntity_new_active.setId("5");
		appDefaultListEntity_new_active.setName("最新活动");
		appDefaultListEntity_new_active.setType("5");
		appDefaultListEntity_new_active.setAppHomeIndexEntity(appHomeIndexEntity);


		appDefaultListEntity_active_replay.setId("6");
		appDefaultListEntity_active_replay.setName("活动回顾");
		appDefaultListEntity_active_replay.setType("6");
		appDefaultListEntity_active_replay.setAppHomeIndexEntity(appHomeIndexEntity);

		appDefaultListEntity_post_tuijian.setId("7");
		appDefaultListEntity_post_tuijian.setName("场馆推荐");
		appDefaultListEntity_post_tuijian.setType("7");
		appDefaultListEntity_post_tuijian.setAppHomeIndexEntity(appHomeIndexEntity);

		list.add(appDefaultListEntity_image);
		list.add(appDefaultListEntity_func);
		list.add(appDefaultListEntity_head);
		list.add(appDefaultListEntity_column);
		list.add(appDefaultListEntity_new_active);
		list.add(appDefaultListEntity_active_replay);
		list.add(appDefaultListEntity_post_tuijian);


		// A new adapter replaces the previous one on every bind. It receives appAdapterCallBack so
		// that actions inside the rows can report back to this page.
		appCommonRecyclerAdapter = new AppCommonRecyclerAdapter(activity, list, appAdapterCallBack);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				app_common_list.setAdapter(appCommonRecyclerAdapter);
				appCommonRecyclerAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * On success the page shows the message and refreshes everything. On failure it only shows the
	 * message. The index argument is not used.
	 */
	private AppAdapterCallBack appAdapterCallBack = new AppAdapterCallBack() {
		@Override
		public void success(int index, String string) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
					app_common_refreshLayout.autoRefresh();
				}
			});
		}

		@Override
		public void faile(int index, String string) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
				}
			});
		}
	};

	private OnRefreshListener onRefreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh(RefreshLayout refreshlayout) {
			setOnRefresh();
		}
	};

	/**
	 * Created with the no-argument constructor, so the handler is bound to the looper of the
	 * thread that constructs the IndexView. Only messages with what 1 start a refresh.
	 */
	private Handler handlerRefresh = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 1) {
				updateListData();
			}
		}
	};

	/**
	 * onLoadMore feeds this handler. Its message 1 calls addListData, which only ends the refresh
	 * animation.
	 */
	private Handler handlerLoadMore = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 1) {
				addListData();
			}
		}
	};

	/**
	 * The posted runnable waits 100 ms and then sends message 1 through the same handler, so
	 * updateListData runs on that handler's thread.
	 */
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

	public void onLoadMore() {
		handlerLoadMore.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handlerLoadMore.sendMessage(message);
			}
		}, 100);
	}


	/**
	 * The cache key is the fully qualified class name. With no cached value nothing is bound, and
	 * the list stays without an adapter until the first response arrives.
	 */
	private void loadCacheData() {
		String json = SystemUtils.getSharedPreferences(activity, IndexView.class.getName());
		if (!TextUtils.isEmpty(json)) {
			bindView(json);
		}
	}

	/**
	 * OkHttp runs these callbacks on a background thread, so finishRefresh and the start of
	 * bindView are called from there.
	 */
	private void updateListData() {
		new OkHttp3Utlis().postOkhttp("http://www.culture-portal.example/api/front", null, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure only stops the spinner. Whatever the page last showed, whether
				// cached or fresh, stays on screen.
				app_common_refreshLayout.finishRefresh();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The cache is written only after bindView returns. A body that throws while
				// reading or binding is not stored, and the spinner stops.
				try {
					String json = response.body().string();
					XLog.e(json);
					// An error answer keeps the page and its cache as they are.
					if (!response.isSuccessful()) {
						app_common_refreshLayout.finishRefresh();
						return;
					}
					bindView(json);
					app_common_refreshLayout.finishRefresh();
					SystemUtils.setSharedPreferences(activity, IndexView.class.getName(), json);
				} catch (Exception e) {
					e.printStackTrace();
					app_common_refreshLayout.finishRefresh();
				}
			}
		});
	}

	private void addListData() {
		app_common_refreshLayout.finishRefresh();
	}


	private class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Login and logout both trigger the same full refresh. If the "action" extra is
			// missing, action is null, and the exception thrown inside the try is only printed.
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

	private class LocReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The area is read again from preferences, so the sender must store it before
			// broadcasting. Unlike initView, this sets the label even when the stored value is
			// empty.
			if (intent.getAction().equals("app.culture.xishan.cn.xishanculture.loc")) {
				try {
					String area = SystemUtils.getSharedPreferences(activity, "area");
					app_home_index_city_tv.setText(area);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
