package plobalapps.android.baselib.model;

import java.io.Serializable;

/**
 * One page event an integration listens for: on which event ("on") it runs which action.
 */
public class ObserverModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String on;
    public String action;
}
