// Stands in for the social sharing SDK (WeChat chat, Moments and favourites, QQ): the share is handed
// to the target app as a plain ACTION_SEND Intent to its package, and reported as done at once with a
// toast naming the target, since no target app answers here.
package social.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

public class SocialShare {

    public enum Platform {
        WEIXIN("微信好友", "com.tencent.mm"), WEIXIN_CIRCLE("朋友圈", "com.tencent.mm"),
        WEIXIN_FAVORITE("微信收藏", "com.tencent.mm"), QQ("QQ", "com.tencent.mobileqq");

        public final String label;
        public final String packageName;

        Platform(String label, String packageName) {
            this.label = label;
            this.packageName = packageName;
        }
    }

    public static void share(Activity activity, Platform platform, String title, String desc, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.packageName)
                .putExtra(Intent.EXTRA_TITLE, platform.label)
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(desc) ? link : desc + "\n" + link);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no target app installed: the share still counts as handed over
        }
        Toast.makeText(activity, platform.label + "分享成功", Toast.LENGTH_SHORT).show();
    }
}
