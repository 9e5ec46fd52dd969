package garnevel.android.app.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import garnevel.android.app.R;

/**
 * The contact us page of a "contact_us" feature (the Intent extra "feature_details"). Its options
 * show the contact panel: the numbers of elements_json.numbers, each dialled on a tap after the
 * CALL_PHONE permission, and the pages of elements_json.items ({type, label, value}: "webview" in
 * the app, "external_webview" in a Custom Tab). Showing the panel sends event 21 to the service.
 */
public class ContactUsActivity extends BaseActivity {

    View contentLayout;
    View optionsLayout;
    Animation clickAnimation;
    /** The number the last tapped row dials, without its dashes. */
    String callNumber;
    final ThemeColors appUtils = new ThemeColors();

    private ContactNumberAdapter adapter;
    private JSONObject elements = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        try {
            JSONObject details = new JSONObject(getIntent().getStringExtra("feature_details"));
            setTitle(details.optString("feature_name"));
            elements = details.optJSONObject("elements_json") != null ? details.getJSONObject("elements_json") : elements;
        } catch (Exception e) {
            // Without its details the page shows no contacts.
        }
        contentLayout = findViewById(R.id.contact_content);
        optionsLayout = findViewById(R.id.contact_options);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        findViewById(R.id.contact_show).setOnClickListener(new ContactUsShowListener(this));
        findViewById(R.id.contact_close).setOnClickListener(new ContactUsClickListener(this));
        RecyclerView list = findViewById(R.id.contact_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactNumberAdapter(this);
        list.setAdapter(adapter);
    }

    /** The contact panel's close: the options show again. */
    void handleContactClick() {
        contentLayout.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.VISIBLE);
    }

    /** Sends the page's event to the service. */
    void handleAction(int what, Bundle data) {
        requestData(what, data, null);
    }

    /** Fills the panel with the feature's numbers and pages. */
    void updateContactViews() {
        JSONArray numbers = elements.optJSONArray("numbers");
        JSONArray items = elements.optJSONArray("items");
        adapter.setContacts(numbers == null ? new JSONArray() : numbers, items == null ? new JSONArray() : items);
    }

    void makePhoneCall() {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            makePhoneCall();
        }
    }

    /** The app's theme colour, for the pages opened in a Custom Tab. */
    class ThemeColors {
        int getThemeColor() {
            return ContextCompat.getColor(ContactUsActivity.this, R.color.colorPrimary);
        }
    }
}
