package plobalapps.android.baselib.listeners;

/**
 * Marks the activity that hosts the address list dialog. The dialog holds its host through this
 * type; no method of it is called.
 */
public interface ActivityCallback {
}
