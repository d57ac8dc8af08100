// Stands in for the social SDK's WeChat sign-in (its platform-info call): answers, on the main thread
// as the SDK does once the WeChat app returns, the platform-info map (unionid, screen_name,
// profile_image_url) of the WeChat account set with setAccount, or an error when none is set.
// There is no WeChat app here: a run or a test sets the account.
package social.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SocialLogin {

    public interface AuthListener {
        void onComplete(Map<String, String> info);

        void onError(String message);
    }

    private static Map<String, String> account;

    /** The WeChat account signed in on the device; a null unionid means none. */
    public static void setAccount(String unionid, String screenName, String profileImageUrl) {
        account = null;
        if (unionid != null) {
            account = new HashMap<>();
            account.put("unionid", unionid);
            account.put("screen_name", screenName);
            account.put("profile_image_url", profileImageUrl);
        }
    }

    public static void getPlatformInfo(Activity activity, final AuthListener listener) {
        final Map<String, String> info = account == null ? null : new HashMap<>(account);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info == null) {
                listener.onError("微信授权失败");
            } else {
                listener.onComplete(info);
            }
        });
    }
}
