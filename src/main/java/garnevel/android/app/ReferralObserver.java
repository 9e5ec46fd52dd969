/*
 * Acts as an RxJava observer for a referral lookup made by MainMenuTypeSeven. From each JSON
 * result it takes an optional link type and id. It saves any "data" array as a string, together
 * with the save time in seconds, and opens the referral when a link type is present. Errors and
 * completion are ignored.
 */
package garnevel.android.app;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import plobalapps.android.baselib.analytics.ErrorReportTask;

class ReferralObserver implements Observer<JSONObject> {
    final MainMenuTypeSeven outer;
    final String referral_source;

    ReferralObserver(MainMenuTypeSeven mainMenuTypeSeven, String referralSource) {
        this.outer=mainMenuTypeSeven;
        this.referral_source = referralSource;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(JSONObject response) {
        try {
            if (response == null) {
                return;
            }
            // Missing keys leave empty strings rather than throwing, so a response with neither
            // key does nothing.
            String linkType = "";
            String id = "";
            if (response.has("link_type")) {
                linkType = response.getString("link_type");
            }
            if (response.has("id")) {
                id = response.getString("id");
            }
            // Storing happens before openReferral, and each commit writes to disk synchronously
            // before the next step.
            if (response.has("data")) {
                outer.editor = outer.preferences.edit();
                outer.editor.putString("referral_data", response.getJSONArray("data").toString()).commit();
                // The value is epoch seconds, which the GMT zone does not change; example: 12,345
                // ms becomes 12 after integer division.
                long date = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000;
                outer.editor.putLong("referral_time", date).commit();
            }
            // An id without a link type opens nothing; a link type without an id passes an empty
            // id.
            if (!TextUtils.isEmpty(linkType)) {
                outer.openReferral(outer.getApplicationContext(), linkType, id, referral_source);
            }
        } catch (Exception e) {
            // Any JSON or preference failure is reported with the activity's report ids and this
            // class name, and nothing is opened.
            new ErrorReportTask(outer, e, outer.reportAppId, outer.reportApiKey,
                    ReferralObserver.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}
