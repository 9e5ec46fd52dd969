package garnevel.android.app;

import android.os.Bundle;
import android.widget.TextView;

import garnevel.android.app.activities.BaseActivity;
import garnevel.android.app.checkout.FeatureFragmentHost;
import plobalapps.android.baselib.listeners.ActivityCallback;

/**
 * The app's feature page (FeatureFragmentHost) as a screen of its own, under a back arrow and the
 * title given as the "title" extra (the app's name without one).
 */
public class MainMenuContainerActivity extends BaseActivity implements ActivityCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_container);
        findViewById(R.id.menu_container_back).setOnClickListener(new BackClickListener(this));
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.menu_container_title)).setText(title != null ? title : getString(R.string.app_name));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menu_container_content, new FeatureFragmentHost())
                    .commit();
        }
    }
}
