/*
 * Builds a guest checkout form from the "guest_login" config and returns the guest's e-mail.
 * onCreate requests the config, and on success showForm adds one EditText per field to formLayout
 * in formFields order. Because of that order, continueAsGuest can reach a field's input by its
 * index. Each input gets a watcher holding its index, chosen by the field's input type.
 * continueAsGuest stops at the first field that fails a check. Otherwise it returns the start
 * intent's extras plus the e-mail.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.model.FormModel;

/**
 * Checkout as a guest (started from login for request 203): the guest form the config
 * "guest_login" describes (at least the guest's e-mail), the social logins it offers, and an
 * optional page. Continuing checks the form and returns RESULT_OK with the guest's e-mail (key
 * guest_email) and the checkout extras it was started with.
 */
public class GuestLoginActivity extends BaseActivity {

    boolean showGuestLogin = true;
    boolean showSocialLogin = true;
    /**
     * Raw list of providers. It must be non-null before setupLoginProviders runs, which iterates
     * it.
     */
    ArrayList loginProviders;
    /** The guest form's fields, each kept up to date by its input's watcher. */
    List<FormModel> formFields = new ArrayList<>();

    /**
     * Holds only the inputs showForm adds, in formFields order, since continueAsGuest casts each
     * child to EditText by index.
     */
    private LinearLayout formLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_login);
        formLayout = findViewById(R.id.guest_form);
        findViewById(R.id.guest).setOnClickListener(new GuestLoginClickListener(this));
        View progress = findViewById(R.id.guest_progress);
        progress.setOnClickListener(new GuestLoginNoOpClickListener(this));
        // doOnNext and doOnError run before GuestConfigObserver receives the event, and both hide
        // the progress view.
        new GetConfigHandler(this, "guest_login", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(config -> {
                    progress.setVisibility(View.GONE);
                    showForm((JSONObject) config.object4);
                })
                .doOnError(error -> {
                    progress.setVisibility(View.GONE);
                    showMessage(getString(R.string.check_internet));
                })
                .subscribe(new GuestConfigObserver(this));
    }

    /** The config's form fields, each an input whose text its watcher keeps in formFields. */
    private void showForm(JSONObject config) {
        // Both the list and the views are cleared so that a second call replaces the form instead
        // of appending to it.
        formFields.clear();
        formLayout.removeAllViews();
        // A null config or one with no "form" array gives no fields, and no page either.
        JSONArray form = config == null ? null : config.optJSONArray("form");
        List<FormModel> fields = form == null ? new ArrayList<>()
                : new Gson().fromJson(form.toString(), new TypeToken<ArrayList<FormModel>>() {
                }.getType());
        for (int i = 0; i < fields.size(); i++) {
            FormModel field = fields.get(i);
            formFields.add(field);
            EditText input = new EditText(this);
            input.setHint(field.getLabel());
            input.setTag(field);
            // E-mail fields get an e-mail keyboard and FieldTextWatcher, phone fields a phone
            // keyboard and GuestLoginFormWatcherAlt, and all others GuestLoginFormWatcher.
            if ("email".equals(field.getInput_type())) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                input.addTextChangedListener(new FieldTextWatcher(this, i));
            } else if ("phone".equals(field.getInput_type())) {
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                input.addTextChangedListener(new GuestLoginFormWatcherAlt(this, i));
            } else {
                input.addTextChangedListener(new GuestLoginFormWatcher(this, i));
            }
            // The text is set after the watcher is attached, so the default value passes through
            // that watcher.
            input.setText(field.getDefault_values());
            formLayout.addView(input);
        }
        // optString gives "" for a missing key, which skips the page.
        String page = config == null ? "" : config.optString("page_url");
        if (!TextUtils.isEmpty(page)) {
            WebView web = findViewById(R.id.guest_web_view);
            ProgressBar pageProgress = findViewById(R.id.guest_page_progress);
            pageProgress.setVisibility(View.VISIBLE);
            web.setWebViewClient(new GuestLoginWebViewClient(this, pageProgress, web));
            web.loadUrl(page);
        }
    }

    /** One labelled view per social login the config offers. */
    void setupLoginProviders() {
        LinearLayout buttons = findViewById(R.id.social_buttons);
        buttons.removeAllViews();
        for (Object provider : loginProviders) {
            TextView button = new TextView(this);
            // Each provider is shown by its String.valueOf, with a fixed 24-pixel padding.
            button.setText(String.valueOf(provider));
            button.setPadding(24, 24, 24, 24);
            buttons.addView(button);
        }
    }

    /**
     * Checks the form (a required field must be filled, an e-mail field must hold an address)
     * and returns the guest's e-mail with the checkout extras.
     */
    void continueAsGuest() {
        // Stays "" when the form has no e-mail field.
        String email = "";
        for (int i = 0; i < formFields.size(); i++) {
            FormModel field = formFields.get(i);
            String value = field.getValue() == null ? "" : field.getValue().trim();
            EditText input = (EditText) formLayout.getChildAt(i);
            if (field.isRequired() && value.isEmpty()) {
                input.setError(getString(R.string.field_required, field.getLabel()));
                input.requestFocus();
                return;
            }
            if ("email".equals(field.getInput_type())) {
                // An empty e-mail passes this check; only the required check can reject it.
                if (!value.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                    input.setError(getString(R.string.invalid_email));
                    input.requestFocus();
                    return;
                }
                email = value;
            }
        }
        Intent result = new Intent();
        // The start extras are copied so the caller gets its checkout data back alongside the
        // e-mail.
        if (getIntent().getExtras() != null) {
            result.putExtras(getIntent().getExtras());
        }
        result.putExtra(getString(R.string.guest_email), email);
        setResult(RESULT_OK, result);
        finish();
    }

    void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
