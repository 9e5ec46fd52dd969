/*
 * RxJava observer that forwards each emitted product list to a ResultListener and reports stream
 * errors as failures. It adds its subscription to the given CompositeDisposable, so disposing that
 * container ends the stream.
 */
package garnevel.android.app.bridge;

import android.text.TextUtils;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import plobalapps.android.baselib.listeners.ResultListener;
import plobalapps.android.baselib.model.ProductModel;

//..Products Observer
class ProductsObserver implements Observer<ArrayList<ProductModel>> {
    final AppDetailsBuilder builder;
    final ResultListener listener;
    final CompositeDisposable consumer;

    ProductsObserver(AppDetailsBuilder appDetailsBuilder, ResultListener listener, CompositeDisposable consumer){
        super();
        this.builder = appDetailsBuilder;
        this.listener = listener;
        this.consumer = consumer;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if(consumer!=null)
            consumer.add(d);
    }
    @Override
    public void onNext(ArrayList<ProductModel> productModels) {
        // An exception thrown by the listener's onSuccess is caught here, so it never turns into a
        // stream error.
        try {
            if(listener!=null)
                listener.onSuccess(productModels);
        }
        catch (Exception e){
        }
    }

    /**
     * The error's message goes to the listener as its failure ("" when there is none).
     */
    @Override
    public void onError(Throwable e) {
        if(listener!=null)
            listener.onFailure(e!=null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "");
    }
    /**
     * Completion reports nothing, so a stream that completes without emitting never calls the
     * listener.
     */
    @Override
    public void onComplete() {

    }
}
