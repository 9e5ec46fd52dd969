/*
 * Builds a currency picker row from the stored app info and keeps its label in step with the
 * stored selection. onCreateView parses the stored currencies into currencyList once and shows the
 * row only when there are two or more. A tap opens a single-choice dialog, and its listener is
 * given this fragment, which offers sendRequest and showToast. Answers come back on the main
 * thread to onCurrencyChanged, which dismisses the progress dialog and reads the selected code
 * again from storage rather than from the answer.
 */
package garnevel.android.app.checkout;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import garnevel.android.app.R;
import garnevel.android.app.activities.BaseActivity;
import plobalapps.android.baselib.CoreActivity;
import plobalapps.android.baselib.model.CurrencyModel;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The More page's currency row, shown when the app offers more than one currency (app_info's
 * currencies). The choice goes to the service (message 60), which makes it the selected currency
 * with its current rate; prices are then shown converted into it.
 */
public class AppInfoFragment extends BaseFragment {

    NetworkStatus networkMonitor;
    final List<CurrencyModel> currencyList = new ArrayList<>();
    ProgressDialog progressDialog;

    private TextView currencyText;
    /**
     * Replies are handled on the main looper, so onCurrencyChanged can touch views directly. The
     * callback returns true, which marks each message as consumed.
     */
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), this::onCurrencyChanged));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_info, container, false);
        networkMonitor = networkStatus;
        progressDialog = new ProgressDialog(activity);
        currencyText = view.findViewById(R.id.more_currency_text);
        JSONObject appInfo = CoreActivity.DataManager.storedAppInfo(activity);
        JSONArray currencies = appInfo == null ? null : appInfo.optJSONArray("currencies");
        // A missing app info or currencies array leaves the list empty, and the row is then hidden
        // below. Each entry is turned back into JSON text and parsed by Gson.
        for (int i = 0; currencies != null && i < currencies.length(); i++) {
            currencyList.add(new Gson().fromJson(currencies.optJSONObject(i).toString(), CurrencyModel.class));
        }
        // With zero or one currency there is nothing to choose, so the whole inflated row is gone.
        view.setVisibility(currencyList.size() > 1 ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> showCurrencyDialog());
        currencyText.setText(selectedCode());
        return view;
    }

    /** The code of the stored selected currency; "" when there is none. */
    private String selectedCode() {
        JSONObject appInfo = CoreActivity.DataManager.storedAppInfo(activity);
        JSONObject selected = appInfo == null ? null : appInfo.optJSONObject("selected_currency");
        return selected == null ? "" : selected.optString("code");
    }

    private void showCurrencyDialog() {
        String[] codes = new String[currencyList.size()];
        // Stays -1 when the stored code matches no listed code, so the dialog opens with nothing
        // checked. If codes repeat, the last match wins; selectedCode is read from storage again
        // on each pass.
        int checked = -1;
        for (int i = 0; i < codes.length; i++) {
            codes[i] = currencyList.get(i).getCode();
            if (codes[i].equals(selectedCode())) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.more_currency)
                .setSingleChoiceItems(codes, checked, new CurrencyChoiceListener(this))
                .show();
    }

    void sendRequest(int what, Bundle data) {
        ((BaseActivity) activity).requestData(what, data, replyTo);
    }

    void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** The service's answer to message 60: the row shows the selected currency. */
    private boolean onCurrencyChanged(Message answer) {
        progressDialog.dismiss();
        // A failed answer shows a toast, but the label is still refreshed, so it shows whatever
        // selection is stored after the attempt.
        if (!answer.getData().getBoolean("REQUEST_STATUS")) {
            showToast(getString(R.string.more_currency_failed));
        }
        currencyText.setText(selectedCode());
        return true;
    }
}
