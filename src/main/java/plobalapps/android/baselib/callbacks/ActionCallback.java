package plobalapps.android.baselib.callbacks;

/**
 * Told when the user has confirmed an action.
 */
public interface ActionCallback {

    void onSuccess();
}
