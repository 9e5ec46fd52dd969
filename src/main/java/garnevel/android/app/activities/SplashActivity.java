package garnevel.android.app.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import garnevel.android.app.R;
import plobalapps.android.baselib.analytics.PlobalFunctions;

/**
 * The launcher: shows the start screen; its start button (SplashStartClickListener) loads the
 * app and goes on to the app's own screens.
 */
public class SplashActivity extends AppCompatActivity {

    Animation clickAnimation;
    View startLayout;
    View progressLayout;
    PlobalFunctions appUtils;
    SharedPreferences prefs;
    String pushToken;
    boolean isStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appUtils = PlobalFunctions.getInstance(this);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        startLayout = findViewById(R.id.start_layout);
        progressLayout = findViewById(R.id.progress_layout);
        findViewById(R.id.start_button).setOnClickListener(new SplashStartClickListener(this));
    }

    void initializeApp() {
    }

    void loadSplashData() {
    }
}
