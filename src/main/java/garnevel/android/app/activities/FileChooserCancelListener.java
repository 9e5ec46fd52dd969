/*
 * When the file chooser dialog is cancelled, the activity's pending file path callback is answered
 * with null, meaning no file was chosen, and then the callback is cleared.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;

class FileChooserCancelListener implements DialogInterface.OnCancelListener{
    final LoginRegisterActivity activity;

    FileChooserCancelListener(LoginRegisterActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no pending callback the call throws a NullPointerException, which is caught,
        // leaving the field null.
        try{
            activity.filePathCallback.onReceiveValue(null);
            activity.filePathCallback = null;
        }
        catch(Exception e){

        }
    }
}
