/*
 * Shows one error from a JSON array as a cancelable dialog and wires its Ok button to a redirect
 * target. The target is kept in a one-element array shared with the caller, so later dialogs reuse
 * the last one found.
 */
package garnevel.android.app.activities;

import android.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

class ErrorDialogRunnable implements Runnable {

    final LoginActionObserver owner;
    final JSONArray array;
    final int index;
    final String[] redirectHolder;

    ErrorDialogRunnable(LoginActionObserver owner, JSONArray array, int index, String[] redirectHolder) {
        this.owner = owner;
        this.array = array;
        this.index = index;
        this.redirectHolder = redirectHolder;
    }

    @Override
    public void run() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
            // Any failure, such as a missing entry or a missing "error" key, is swallowed and no
            // dialog appears.
            JSONObject error = array.getJSONObject(index);
            builder.setMessage(error.getString("error"));
            builder.setCancelable(true);
            // The entry after the error may name where Ok goes; an error that is the last entry
            // keeps the previous target.
            JSONObject next = array.optJSONObject(index + 1);
            if (next != null && next.has("redirectTo")) {
                // Example: for [{"error":"A"},{"redirectTo":"x"}] and index 0, the holder becomes
                // "x".
                redirectHolder[0] = next.getString("redirectTo");
            }
            builder.setPositiveButton("Ok", new ErrorDialogButtonListener(this, redirectHolder[0]));
            builder.create().show();
        } catch (Exception ignored) {

        }
    }
}
