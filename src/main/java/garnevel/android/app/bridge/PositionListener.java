/*
 * Callback interface that reports a new integer position to its listener.
 */
package garnevel.android.app.bridge;

public interface PositionListener {
    public void onPositionChanged(int position);
}
