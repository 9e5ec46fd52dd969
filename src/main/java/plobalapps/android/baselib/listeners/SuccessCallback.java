package plobalapps.android.baselib.listeners;

/**
 * Told when the user has acknowledged a message.
 */
public interface SuccessCallback {

    void onSuccess();
}
