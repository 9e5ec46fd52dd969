package plobalapps.android.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Saves an account's id and token in the background, in the SharedPreferences file "credentials",
 * under the keys "account_id" and "account_token".
 */
public class CredentialsTask extends AsyncTask<Void, Void, Void> {

    static final String PREFS_NAME = "credentials";

    private final Context context;
    private final String accountId;
    private final String accountToken;

    public CredentialsTask(Context context, String accountId, String accountToken) {
        this.context = context.getApplicationContext();
        this.accountId = accountId;
        this.accountToken = accountToken;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("account_id", accountId);
        editor.putString("account_token", accountToken);
        // commit() is synchronous, which is what this background thread is for.
        editor.commit();
        return null;
    }
}
