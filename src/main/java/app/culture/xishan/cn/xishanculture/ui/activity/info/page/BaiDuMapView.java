/*
 * Builds a ViewPager of service-point cards the first time it is requested. getView creates the
 * pager and posts the stored latitude, longitude and page 0 to the given URL. When the response
 * parses, it sets a CultureUnitMapPagerAdapter with the result on the UI thread. Later getView
 * calls return the same pager without sending another request. On failure the error is only
 * logged, and the pager stays without an adapter.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.page;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitMapEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.unit.CultureUnitMapPagerAdapter;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 服务点地图页：按本地保存的位置请求 url，服务点以卡片显示
 */
public class BaiDuMapView {

    private Activity activity;
    private String API_URL;
    private ViewPager app_common_list_viewpager;

    public BaiDuMapView(Activity activity, String url) {
        this.activity = activity;
        this.API_URL = url;
    }

    public View getView() {
        // The pager is created and the request sent in the same step, so each instance fires the
        // request once.
        if (app_common_list_viewpager == null) {
            app_common_list_viewpager = new ViewPager(activity);
            Map<String, String> params = new HashMap<String, String>();
            // Coordinates are read from shared preferences under "latitude" and "longitude" and
            // sent unchanged.
            params.put("lat", SystemUtils.getSharedPreferences(activity, "latitude"));
            params.put("lng", SystemUtils.getSharedPreferences(activity, "longitude"));
            // Only the first page is requested; this class never loads further pages.
            params.put("page", "0");
            new OkHttp3Utlis().postOkhttp(API_URL, params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    XLog.e(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final AppCultureUnitMapEntity entity = JSONHelper.getObject(response.body().string(), AppCultureUnitMapEntity.class);
                    // If the body does not parse, the pager stays empty and nothing is shown to
                    // the user.
                    if (entity == null) return;
                    // OkHttp callbacks run on a worker thread, so the adapter is set through
                    // runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app_common_list_viewpager.setAdapter(new CultureUnitMapPagerAdapter(activity, entity.getResult()));
                        }
                    });
                }
            });
        }
        return app_common_list_viewpager;
    }
}
