package garnevel.android.app.activities

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer that dismisses the progress dialog on a result or an error.
 */
class DismissDialogObserver(
            private val activity: MyOrdersDetailsActivity
) : Observer<String> {
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Any value or error closes the dialog; the value is ignored. The dialog must exist before
     * subscribing.
     */
    override fun onNext(s: String) {
        MyOrdersDetailsActivity.getProgressDialog(activity)!!.dismiss()
    }

    override fun onError(e: Throwable) {
        MyOrdersDetailsActivity.getProgressDialog(activity)!!.dismiss()
    }

    override fun onComplete() {

    }
}
