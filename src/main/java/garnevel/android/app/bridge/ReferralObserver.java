/*
 * RxJava observer for a referral lookup response. It caches any "data" array and a timestamp in
 * the app's private shared preferences, then opens the link through the builder when a link type
 * is present. Missing keys default to "", so a response holding only data is cached without
 * navigating. Exceptions while parsing or opening go to an ErrorReportTask, while stream errors
 * and completion are ignored.
 */
package garnevel.android.app.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.listeners.ResultListener;

//..Referral Observer
class ReferralObserver implements Observer<JSONObject> {
    final AppDetailsBuilder builder;
    final Context context;
    final String source;
    final ResultListener listener;

    ReferralObserver(AppDetailsBuilder appDetailsBuilder, Context context, String source, ResultListener listener){
        super();
        this.builder = appDetailsBuilder;
        this.context = context;
        this.source = source;
        this.listener = listener;
    }
    /**
     * The Disposable is not kept, so this subscription cannot be cancelled from here.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(JSONObject response) {
        if(response!=null){
            try{
                // Both start empty, so a response without "id" still opens the link, passing "" as
                // the id.
                String link_type = "", id="";
                if(response.has("link_type"))
                    link_type = response.getString("link_type");
                if(response.has("id"))
                    id = response.getString("id");
                if(response.has("data")){
                    // The preferences file is named after the package, so any reader of
                    // "referral_data" must open the same file.
                    SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // commit writes synchronously; the chained commit saves the data before the
                    // timestamp is put.
                    editor.putString("referral_data", response.getJSONArray("data").toString()).commit();  //..caching the referral data
                    // Stored in seconds: 12,345,678 ms becomes 12,345. The GMT calendar does not
                    // change epoch milliseconds.
                    editor.putLong("referral_time", (Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000)).commit();   //..caching referral_time
                    editor.commit();
                }
                // Navigation needs a non-empty link type; the id may still be "".
                if(!TextUtils.isEmpty(link_type)){
                    builder.open(context, link_type, id, source, listener);
                }
            }
            catch(Exception e){
                // The report carries the exception, the app id from AppState and this class's
                // simple name as its source.
                new ErrorReportTask(context, e, AppState.appInfo.getApp_id(), "",
                        ReferralObserver.class.getSimpleName()).execute();
            }
        }
    }
    @Override
    public void onError(Throwable e) {
    }
    @Override
    public void onComplete() {
    }
}
