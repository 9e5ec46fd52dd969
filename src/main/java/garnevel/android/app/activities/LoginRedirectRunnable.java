/*
 * Defers showing a login message: when run, it passes the stored message to the observer's
 * activity.
 */
package garnevel.android.app.activities;

class LoginRedirectRunnable implements Runnable {

    final LoginActionObserver owner;
    final String message;

    LoginRedirectRunnable(LoginActionObserver owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.activity.showLoginMessage(message);
    }
}
