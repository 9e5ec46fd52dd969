/*
 * Builds a registration form at run time from the server's register config and posts it. loadForm
 * fetches the config. showForm then turns each field into an EditText inside a TextInputLayout,
 * keeping the config's order, and loads the optional page into a WebView. Watchers keep each
 * FormModel's value current, and submit reads the values back by the same index to check them and
 * build the JSON body. A local init_update_broadcast reloads the form. A file input on the page
 * passes through showFileChooser, a permission request and an activity result, and
 * filePathCallback is held across those steps until it is answered.
 */
package garnevel.android.app.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.Utility;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.FormModel;

/**
 * The registration form, started for result 202. Its fields are the ones the app builder's
 * "register" config describes ({fields: [{id, label, input_type, required}], page_url}); the
 * values go to the app builder's register API, whose answer is a list of actions that
 * LoginActionObserver follows (an error, back to the login screen, open the app, a page, a
 * message). The config's page (e.g. the terms) shows below the form; a file input on it asks for
 * the camera or the storage.
 */
public class LoginRegisterActivity extends BaseActivity {

    /**
     * Request code for the camera or picker activity whose result is handed back to the page's
     * file input.
     */
    private static final int REQUEST_FILE = 5;

    Dialog progressDialog;
    String sourceScreen;
    final ThemeColors appUtils = new ThemeColors();
    /**
     * Replaced by showForm. Its indexes match the children of fieldsLayout, and submit relies on
     * that.
     */
    List formFields = new ArrayList<FormModel>();
    /**
     * The page's pending file request. It is answered with a result or null and then cleared,
     * since a WebView doesn't open its file chooser again while an earlier callback is still
     * unanswered.
     */
    ValueCallback<Uri[]> filePathCallback;

    private LinearLayout fieldsLayout;
    private final LoginRegisterReceiver reloadReceiver = new LoginRegisterReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        setTitle(R.string.login_register);
        sourceScreen = getIntent().getStringExtra(getString(R.string.tag_analytics_macro_source_screen));
        fieldsLayout = findViewById(R.id.register_fields);
        fieldsLayout.setOnClickListener(new LoginRegisterClickListener(this));
        findViewById(R.id.register_submit).setOnClickListener(v -> submit());
        // Registered here and unregistered in onDestroy, so a reload that arrives while the screen
        // is alive rebuilds the form.
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, new IntentFilter("init_update_broadcast"));
        loadForm();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }

    /** The app's data was loaded again: the form is asked for again. */
    void handleBroadcast() {
        loadForm();
    }

    private void loadForm() {
        new GetConfigHandler(this, "register", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showForm, error -> showLoginMessage(getString(R.string.check_internet)));
    }

    private void showForm(ConfigModel config) {
        JSONObject form = (JSONObject) config.object1;
        // Gson maps the fields array onto FormModel objects and replaces the previous list.
        formFields = new Gson().fromJson(String.valueOf(form.optJSONArray("fields")),
                new TypeToken<ArrayList<FormModel>>() {
                }.getType());
        // Cleared first, so a reload doesn't add the fields twice.
        fieldsLayout.removeAllViews();
        for (int i = 0; i < formFields.size(); i++) {
            FormModel field = (FormModel) formFields.get(i);
            TextInputLayout layout = new TextInputLayout(this);
            EditText input = new EditText(this);
            input.setHint(field.getLabel());
            boolean password = "password".equals(field.getInput_type());
            // Password and email fields get matching input types; any other type is plain text.
            input.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    : "email".equals(field.getInput_type()) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    : InputType.TYPE_CLASS_TEXT);
            // A default value is both shown and stored, so it is sent even if the field is never
            // edited.
            if (!TextUtils.isEmpty(field.getDefault_values())) {
                input.setText(field.getDefault_values());
                field.setValue(field.getDefault_values());
            }
            // Each watcher gets the field's index i, so typed text lands in that FormModel.
            input.addTextChangedListener(password ? new FormFieldWatcher(this, i) : new FormFieldTextWatcher(this, i));
            layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            fieldsLayout.addView(layout);
        }
        String pageUrl = form.optString("page_url");
        if (!TextUtils.isEmpty(pageUrl)) {
            WebView page = findViewById(R.id.register_page);
            ProgressBar progress = findViewById(R.id.register_page_progress);
            progress.setVisibility(View.VISIBLE);
            page.getSettings().setJavaScriptEnabled(true);
            page.setWebViewClient(new LoadingWebViewClient(this, progress, page));
            // Only file inputs are handled here; returning true means this screen now owns the
            // callback and must answer it.
            page.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                    filePathCallback = callback;
                    showFileChooser();
                    return true;
                }
            });
            page.loadUrl(pageUrl);
        }
    }

    /** Sends the form when every required field is filled; an empty one shows its error. */
    private void submit() {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < formFields.size(); i++) {
                FormModel field = (FormModel) formFields.get(i);
                // A missing value counts as empty, and the value is trimmed before both the
                // required check and sending.
                String value = field.getValue() == null ? "" : field.getValue().trim();
                // Child i is field i's layout, because showForm added them in the same order.
                TextInputLayout layout = (TextInputLayout) fieldsLayout.getChildAt(i);
                // The first empty required field stops the loop; fields before it have already had
                // their errors cleared.
                if (field.isRequired() && value.isEmpty()) {
                    layout.setError(getString(R.string.register_field_required, field.getLabel()));
                    layout.requestFocus();
                    return;
                }
                layout.setError(null);
                // Each value is keyed by its field's id.
                body.put(field.getId(), value);
            }
        } catch (Exception e) {
            // A JSON failure drops the submit without a message.
            return;
        }
        // Checked only after validation, so field errors show even when offline.
        if (!networkHelper.isConnected()) {
            showLoginMessage(getString(R.string.check_internet));
            return;
        }
        // An indeterminate dialog that can't be cancelled stays up while the request runs.
        progressDialog = ProgressDialog.show(this, getString(R.string.login_register), getString(R.string.please_wait), true, false);
        // Posted to the base URL plus "register"; the answer's text goes to LoginActionObserver.
        Utility.getInstance(this).request(PlobalFunctions.getInstance(this).getApiBaseUrl(this) + "register", body)
                .map(JSONObject::toString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginActionObserver(this));
    }

    /** An analytics event, sent through the app's service. */
    void logEvent(int what, Bundle data) {
        requestData(what, data, null);
    }

    /** The server's "open_app": the app starts over from its launcher screen. */
    void openApp() {
        // Null when the package has no launcher activity, and in that case nothing happens.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // CLEAR_TOP with NEW_TASK starts the app again from its launcher screen.
            launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        }
    }

    /** The server's "open_dialog" message. */
    void showLoginMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogDismissListener(this)).show();
    }

    /** A file input of the page: a photo (camera, code 2) or a file (storage, code 4). */
    private void showFileChooser() {
        // Item 0 is the camera and item 1 the files; onClick(null) runs the chosen listener
        // directly, with no view.
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{getString(R.string.register_camera), getString(R.string.register_files)},
                        (dialog, which) -> (which == 0 ? new RegisterCameraPermissionClickListener(this)
                                : new RegisterStoragePermissionClickListener(this)).onClick(null))
                .setOnCancelListener(new FileChooserCancelListener(this))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Skips other request codes, and any result that arrives after the page's request has
        // already been answered.
        if (requestCode != 2 && requestCode != 4 || filePathCallback == null) {
            return;
        }
        // A denied permission answers the page with null, so its file input can be used again. An
        // empty grantResults passes this check.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }
        }
        // Code 2 takes a photo; code 4 opens any openable file of any type.
        Intent pick = requestCode == 2 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        startActivityForResult(pick, REQUEST_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE && filePathCallback != null) {
            // parseResult turns the result into the Uri array the page expects, or null on cancel;
            // clearing the callback keeps a later result from being delivered twice.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    /** The app's theme colour, for the pages the server opens in a Custom Tab. */
    class ThemeColors {
        int getThemeColor() {
            return ContextCompat.getColor(LoginRegisterActivity.this, R.color.colorPrimary);
        }
    }
}
