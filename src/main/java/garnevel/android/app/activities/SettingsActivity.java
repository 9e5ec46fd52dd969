package garnevel.android.app.activities;

import android.os.Bundle;

import garnevel.android.app.R;
import garnevel.android.app.checkout.SettingsFragment;

/**
 * The app's settings screen (opened from the More page): it shows SettingsFragment, the usage
 * data toggle, under the shared header.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);
        setTitle(R.string.settings_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_frame, new SettingsFragment()).commit();
        }
    }
}
