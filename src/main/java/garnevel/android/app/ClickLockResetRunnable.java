package garnevel.android.app;

/**
 * Lets the side-menu adapter of a SideMenuClickListener take clicks again once its lock delay
 * has passed.
 */
class ClickLockResetRunnable implements Runnable {
    final SideMenuClickListener listener;

    ClickLockResetRunnable(SideMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.clickLock[0] = false;
    }
}
