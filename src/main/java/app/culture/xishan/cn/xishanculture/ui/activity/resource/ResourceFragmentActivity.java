/*
 * Shows the cultural relics list. onCreate sets the shared column layout, sets its title, hides
 * the column bar, and adds one ResourceWWFragment with a fixed relics URL as its "url" argument.
 * If the fragment manager already holds a fragment in the content container, nothing more is
 * added.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.resource;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment.ResourceWWFragment;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

/*文化资源：文物列表*/
public class ResourceFragmentActivity extends CustomFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_unit_layout);
        ((TextView) findViewById(R.id.app_common_head_tv_title)).setText("文化资源");
        // 只有文物一个栏目，不显示栏目条
        findViewById(R.id.app_info_column_hsv).setVisibility(View.GONE);
        // 重建时碎片管理器已恢复文物列表，不再重复添加
        if (getSupportFragmentManager().findFragmentById(R.id.app_home_content_layout) != null) {
            return;
        }
        Fragment fragment = new ResourceWWFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.culture-app.example/api/relics");
        fragment.setArguments(bundle);
        // add is safe to use here because the check above proves the container is empty; the tag
        // is "0".
        getSupportFragmentManager().beginTransaction().add(R.id.app_home_content_layout, fragment, "0").commit();
    }
}
