package plobalapps.android.baselib.listeners;

/**
 * Told when an action has completed.
 */
public interface SuccessListener {

    void onSuccess();
}
