/*
 * Builds and runs the user tab of the home screen: it inflates the layout, wires each tile to one
 * click listener, and shows either a logged-out placeholder or the user's avatar, name and
 * merchant tile. Login state is read only from the stored "uid" preference. When a uid is present,
 * the user details are posted to the server, and the reply is parsed on the UI thread, saved back
 * into shared preferences and then rendered from there. A login broadcast caught by the inner
 * receiver resets the prompt counters, marks the session as freshly logged in and fetches again,
 * which is what lets the phone and Wx bind dialogs appear. Most tiles send a logged-out user to
 * the login screen first, and the host calls onDestroy to unregister the receiver that initView
 * registers.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppBindUserInfoEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppUserDetailEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.user.AboutActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.AboutPsActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.BindPhoneActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.BindUserInfoActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.BindWxActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.CardActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.LoginActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.SettingActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.UserAcFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.UserPlaceFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.UserPsActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.biz.BizWriteOffActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.card.UserHMQCardListActivity;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserView {

    /**
     * The inflated root. It stays null until the UI-thread task in initView has run, and getView
     * treats null as "not built yet".
     */
    private View view;
    private Activity activity;
    private ImageView app_home_user_head_img;
    private TextView app_home_user_name_txt;

    /**
     * The tiles of the user page, each bound to onClickListener in initView. The biz tile starts
     * hidden until the stored merchant flag says otherwise.
     */
    private FrameLayout app_home_user_function_layout_1;
    private FrameLayout app_home_user_function_layout_2;
    private FrameLayout app_home_user_function_layout_3;
    private FrameLayout app_home_user_function_layout_4;
    private FrameLayout app_home_user_function_layout_card;
    private FrameLayout app_home_user_function_layout_biz;
    private FrameLayout app_home_user_function_layout_yhxy;
    private FrameLayout app_home_user_function_layout_yszc;
    private FrameLayout app_home_user_function_layout_hmq;


    /**
     * The last user-detail reply that parsed. showBind and showBindWx return early while it is
     * null, so no prompt can appear before the first fetch has been parsed.
     */
    private AppUserDetailEntity appUserDetailEntity;
    private LoginReceiver loginReceiver;
    /**
     * Per-instance counters that limit each bind dialog to one showing. Both a login broadcast and
     * checkUser with no stored uid reset them.
     */
    private int bindPhonePromptCount = 0;
    private int bindWxPromptCount = 0;
    // set to 1 after a login broadcast; bind prompts are only shown then
    private int fromLogin = 0;

    /**
     * Only stores the activity; nothing is inflated and no receiver is registered until getView or
     * initView runs.
     */
    public UserView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the view lazily. initView posts its work through runOnUiThread, which runs at once on
     * the UI thread, so the inflated view comes back here when this is called on that thread. From
     * any other thread the task is only queued, and this can return null.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    /**
     * Registers the login receiver, inflates the layout, binds every tile and then calls
     * checkUser, all in one UI-thread task. Each call registers a fresh receiver and inflates a
     * new view.
     */
    public void initView() {
        activity.runOnUiThread(() -> {
            registerLoginReceiver();
            view = activity.getLayoutInflater().inflate(R.layout.app_home_user_layout, null);
            app_home_user_head_img = view.findViewById(R.id.app_home_user_head_img);
            app_home_user_name_txt = view.findViewById(R.id.app_home_user_name_txt);
            app_home_user_function_layout_1 = view.findViewById(R.id.app_home_user_function_layout_1);
            app_home_user_function_layout_2 = view.findViewById(R.id.app_home_user_function_layout_2);
            app_home_user_function_layout_3 = view.findViewById(R.id.app_home_user_function_layout_3);
            app_home_user_function_layout_4 = view.findViewById(R.id.app_home_user_function_layout_4);
            app_home_user_function_layout_card = view.findViewById(R.id.app_home_user_function_layout_card);
            app_home_user_function_layout_biz = view.findViewById(R.id.app_home_user_function_layout_biz);
            app_home_user_function_layout_yhxy = view.findViewById(R.id.app_home_user_function_layout_yhxy);
            app_home_user_function_layout_yszc = view.findViewById(R.id.app_home_user_function_layout_yszc);
            app_home_user_function_layout_hmq = view.findViewById(R.id.app_home_user_function_layout_hmq);
            // Hidden up front so the tile is not shown to a non-merchant. bindUserInfo reveals it
            // when the stored merchant flag is anything other than "false".
            app_home_user_function_layout_biz.setVisibility(View.GONE);
            app_home_user_head_img.setOnClickListener(onClickListener);
            app_home_user_function_layout_1.setOnClickListener(onClickListener);
            app_home_user_function_layout_2.setOnClickListener(onClickListener);
            app_home_user_function_layout_3.setOnClickListener(onClickListener);
            app_home_user_function_layout_4.setOnClickListener(onClickListener);
            app_home_user_function_layout_card.setOnClickListener(onClickListener);
            app_home_user_function_layout_biz.setOnClickListener(onClickListener);
            app_home_user_function_layout_hmq.setOnClickListener(onClickListener);
            app_home_user_function_layout_yszc.setOnClickListener(onClickListener);
            app_home_user_function_layout_yhxy.setOnClickListener(onClickListener);
            // Runs last so that the image view and text view it updates have already been looked
            // up.
            checkUser();
        });
    }

    /**
     * Chooses between a server refresh and the logged-out look using only the stored uid, where an
     * empty or missing uid counts as logged out. The logged-in branch is asynchronous and finishes
     * later in bindUser.
     */
    private void checkUser() {
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        if (!TextUtils.isEmpty(uid)) {
            getUserData();
        } else {
            // The UI updates are posted because checkUser is also reached from the broadcast
            // receiver and from refreshData.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.loadAvatarResWithRadius(activity, R.mipmap.app_common_user_head, app_home_user_head_img, 360);
                    // Resetting the counters here lets the next login show each bind dialog again.
                    bindPhonePromptCount = 0;
                    bindWxPromptCount = 0;
                    // Placeholder name text that asks the user to log in.
                    app_home_user_name_txt.setText("请登录");
                    app_home_user_function_layout_biz.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * One shared listener that dispatches on the clicked view's id. Any id not listed falls
     * through to default and does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.app_home_user_head_img:
                    showLogin();
                    break;
                case R.id.app_home_user_function_layout_1:
                    showAc();
                    break;
                case R.id.app_home_user_function_layout_2:
                    showPlace();
                    break;
                case R.id.app_home_user_function_layout_3:
                    showSetting();
                    break;
                case R.id.app_home_user_function_layout_4:
                    showAbout();
                    break;
                case R.id.app_home_user_function_layout_card:
                    showCard();
                    break;
                case R.id.app_home_user_function_layout_biz:
                    showBiz();
                    break;
                case R.id.app_home_user_function_layout_hmq:
                    showHMQ();
                    break;
                case R.id.app_home_user_function_layout_yhxy:
                    userPs();
                    break;
                case R.id.app_home_user_function_layout_yszc:
                    aboutPs();
                    break;
                default:
                    break;
            }
        }
    };

    private void aboutPs() {
        Intent intent = new Intent(activity, AboutPsActivity.class);
        activity.startActivity(intent);
    }

    private void userPs() {
        Intent intent = new Intent(activity, UserPsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Requires a login. For a logged-in user it first asks the server for card details, and only
     * the reply decides between the card list and the info form.
     */
    private void showHMQ() {
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            return;
        }
        getCardUserData(uid);
    }

    /**
     * Uses the same login gate as the other tiles: an empty stored uid opens the login screen and
     * returns, and otherwise the card screen opens.
     */
    private void showCard() {
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(activity, CardActivity.class);
        activity.startActivity(intent);
    }

    private void showBiz() {
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(activity, BizWriteOffActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The avatar doubles as the login entry: logged-out users get the login screen and logged-in
     * users get the settings screen.
     */
    private void showLogin() {
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    private void showAc() {
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(activity, UserAcFragmentActivity.class);
        activity.startActivity(intent);
    }

    private void showPlace() {
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(activity, UserPlaceFragmentActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Unlike the avatar, the settings tile opens settings without checking for a login.
     */
    private void showSetting() {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The page address and title are passed to the about screen as intent extras.
     */
    private void showAbout() {
        Intent intent = new Intent(activity, AboutActivity.class);
        intent.putExtra("url", "http://www.culture-app.example/app/node/content/2068");
        intent.putExtra("title", "关于我们");
        activity.startActivity(intent);
    }

    /**
     * Shows the phone-binding dialog at most once. It returns early if the "bindMobile" preference
     * was ever set, if no user details are loaded, if the user already has a phone, if this
     * instance has already shown it, or if the data was not fetched after a login broadcast.
     */
    public void showBind() {
        String state = SystemUtils.getSharedPreferences(activity, "bindMobile");
        if (!TextUtils.isEmpty(state)) {
            return;
        }
        if (appUserDetailEntity == null) {
            return;
        }
        if (appUserDetailEntity.getUser() == null) {
            return;
        }
        // A non-empty phone string means the account already has a phone bound.
        if (appUserDetailEntity.getUser().getPhone().length() != 0) {
            return;
        }
        if (bindPhonePromptCount > 0) {
            return;
        }
        if (fromLogin == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("系统提示");
        builder.setMessage("您还未绑定手机号码，是否前往绑定？");
        builder.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, BindPhoneActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        bindPhonePromptCount++;
        // Writing the preference right after showing the dialog makes the first check skip it in
        // every later session, even after a new login broadcast.
        SystemUtils.setSharedPreferences(activity, "bindMobile", "true");
    }

    /**
     * Uses the same gates as showBind except the stored preference, so the Wx prompt can return
     * once after each login broadcast.
     */
    public void showBindWx() {
        if (appUserDetailEntity == null) {
            return;
        }
        if (appUserDetailEntity.getUser() == null) {
            return;
        }
        // Compared as the string "true", so any other value counts as not bound.
        if (appUserDetailEntity.getUser().getWechat_bind().equals("true")) {
            return;
        }
        if (bindWxPromptCount > 0) {
            return;
        }
        if (fromLogin == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("系统提示");
        builder.setMessage("您还未绑定微信号，是否前往绑定？");
        builder.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, BindWxActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        bindWxPromptCount++;
    }

    /**
     * Renders from shared preferences rather than from the entity, so it shows exactly what
     * bindUser has just saved.
     */
    private void bindUserInfo() {
        String user_pic = SystemUtils.getSharedPreferences(activity, "user_pic");
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, user_pic, app_home_user_head_img, 360);
        final String user_name = SystemUtils.getSharedPreferences(activity, "user_name");
        app_home_user_name_txt.setText(user_name);
        // Posted to the UI thread. When reached from bindUser it is already on that thread, so the
        // task runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String is_merchant = SystemUtils.getSharedPreferences(activity, "is_merchant");
                // Only the exact string "false" hides the biz tile; any other stored value shows
                // it.
                if (is_merchant.equals("false")) {
                    app_home_user_function_layout_biz.setVisibility(View.GONE);
                } else {
                    app_home_user_function_layout_biz.setVisibility(View.VISIBLE);
                }
            }
        });
        // The bind prompts run after the header is filled, phone first. After a fresh login both
        // dialogs can show, with the Wx one created second.
        showBind();
        showBindWx();
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        XLog.e("uid:" + uid);
    }

    /**
     * Parses the server reply on the UI thread and stops silently if parsing yields null or the
     * status is "fail". Otherwise it saves uid, name, phone, picture and merchant flag, then
     * renders them.
     */
    private void bindUser(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Kept in the field so that showBind and showBindWx can read the phone and Wx
                // state.
                appUserDetailEntity = JSONHelper.getObject(json, AppUserDetailEntity.class);
                if (appUserDetailEntity == null) {
                    return;
                }
                if (appUserDetailEntity.getStatus().equals("fail")) {
                    return;
                }
                SystemUtils.setSharedPreferences(activity, "uid", appUserDetailEntity.getUser().getUid());
                SystemUtils.setSharedPreferences(activity, "user_name", appUserDetailEntity.getUser().getName());
                SystemUtils.setSharedPreferences(activity, "user_phone", appUserDetailEntity.getUser().getPhone());
                SystemUtils.setSharedPreferences(activity, "user_pic", appUserDetailEntity.getUser().getPicture());
                SystemUtils.setSharedPreferences(activity, "is_merchant", appUserDetailEntity.getUser().getIs_merchant());
                bindUserInfo();
            }
        });
    }

    /**
     * Posts the stored uid to the user endpoint. A failed request is only logged, which leaves the
     * page as it was.
     */
    private void getUserData() {
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        String url = "http://www.culture-app.example/api/user/modify";
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        new OkHttp3Utlis().postOkhttp(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any exception from reading or handling the body is caught and printed, so
                    // the callback itself does not throw.
                    String result = response.body().string();
                    XLog.e("用户信息：" + result);
                    bindUser(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Listens only for the app's login action broadcast.
     */
    private void registerLoginReceiver() {
        loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.culture.xishan.cn.xishanculture.login");
        // On Android 13 and above, the flag form is used and RECEIVER_NOT_EXPORTED keeps out
        // broadcasts from other apps. Older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(loginReceiver, filter);
        }
    }

    /**
     * The try covers the case where no receiver is registered, for example when the view was never
     * built, because unregisterReceiver throws in that case.
     */
    public void onDestroy() {
        try {
            activity.unregisterReceiver(loginReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts to the "action" extra of the login broadcast. The values "login" and "logout" are
     * handled, and any other value is ignored.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.culture.xishan.cn.xishanculture.login")) {
                String action = intent.getStringExtra("action");
                try {
                    // A missing extra leaves action null; the resulting exception is caught below,
                    // so that broadcast is ignored.
                    if (action.equals("login")) {
                        bindPhonePromptCount = 0;
                        bindWxPromptCount = 0;
                        // Set before the fetch so that the fromLogin gate is already open when
                        // bindUser later runs showBind and showBindWx.
                        fromLogin = 1;
                        getUserData();
                    } else if (action.equals("logout")) {
                        // Closing the gate keeps the dialogs away on later refreshes. checkUser
                        // then shows the placeholder if the uid has been cleared, or fetches again
                        // if it is still stored.
                        fromLogin = 0;
                        checkUser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the stored uid to the signup endpoint and hands the raw reply to showCard. Failures
     * are only logged, so in that case the tap leads nowhere.
     */
    private void getCardUserData(final String userId) {
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        String url = "http://www.culture-app.example/api/user/signup";
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        new OkHttp3Utlis().postOkhttp(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    XLog.i(result);
                    showCard(result, userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs from the network callback. It opens the card list only when the reply parses, its
     * status is not "false" and the user has a non-empty ID card field; in every other case it
     * opens the info form. For example, a reply with status "true" and an empty card field goes to
     * the info form.
     */
    private void showCard(final String result, final String userId) {
        AppBindUserInfoEntity bindUserInfoEntity = JSONHelper.getObject(result, AppBindUserInfoEntity.class);
        if (bindUserInfoEntity == null) {
            bindCardUserInfo();
            return;
        }
        if (bindUserInfoEntity.getStatus().equals("false")) {
            bindCardUserInfo();
            return;
        }
        if (TextUtils.isEmpty(bindUserInfoEntity.getUser().getId_card())) {
            bindCardUserInfo();
            return;
        }
        Intent intent = new Intent(activity, UserHMQCardListActivity.class);
        activity.startActivity(intent);
    }

    private void bindCardUserInfo() {
        Intent intent = new Intent(activity, BindUserInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Re-runs checkUser on the UI thread. fromLogin is left unchanged, so a refresh shows the bind
     * dialogs only if a login broadcast has opened that gate and the counters still allow it.
     */
    public void refreshData(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkUser();
            }
        });
    }
}
