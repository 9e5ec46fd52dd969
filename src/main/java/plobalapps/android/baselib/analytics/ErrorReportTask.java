package plobalapps.android.baselib.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one error report to the app builder's API in the background: a small JSON object with the
 * app id, the reporting tag, the error message and its stack trace, posted to
 * {@code <api base url>error_report}. A report that cannot be sent is logged and dropped.
 */
public class ErrorReportTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = "ErrorReportTask";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private final Context context;
    private final Throwable error;
    private final String appId;
    private final String tag;

    /**
     * @param apiKey the caller's key or secret. Callers pass placeholders ("YOUR_APP_SECRET"...),
     *               so it is not sent.
     */
    public ErrorReportTask(Context context, Throwable error, String appId, String apiKey, String tag) {
        // The application context, so a report still running does not hold on to an activity.
        this.context = context == null ? null : context.getApplicationContext();
        this.error = error;
        this.appId = appId;
        this.tag = tag;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            if (context == null) {
                Log.e(TAG, "No context to send the report of " + tag, error);
                return null;
            }
            JSONObject report = new JSONObject();
            report.put("app_id", appId == null ? "" : appId);
            report.put("tag", tag == null ? "" : tag);
            report.put("message", message());
            report.put("stack", stackTrace());
            String url = PlobalFunctions.getInstance(context).getApiBaseUrl(context) + "error_report";
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, report.toString()))
                    .build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Error report for " + tag + " refused: HTTP " + response.code());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error report for " + tag + " not sent", e);
        }
        return null;
    }

    // The exception's message, or its class name when it has none.
    private String message() {
        if (error == null) {
            return "";
        }
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }

    private String stackTrace() {
        if (error == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        error.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
