package garnevel.android.app.bridge;

import android.os.Bundle;

import plobalapps.android.baselib.model.ConfigModel;

/**
 * Implementers must supply every method; parameter meaning is set by them.
 */
public interface FragmentCommunication {
    public void refresh();
    public void openScreen(String e, String id);
    public void openScreenWithConfig(String e, String id, ConfigModel config);
    public void navigate(String e, Bundle args);
    public void close();
}
