package garnevel.android.app.bridge;

import java.util.ArrayList;

import f.b.h_2;
import f.b.b.a_2;
import f.b.b.b_2;

import plobalapps.android.baselib.listeners.ResultListener;
import plobalapps.android.baselib.model.ProductModel;

//..Products Observer
class ProductsObserver implements h_2<ArrayList<ProductModel>> {
    final AppDetailsBuilder builder;
    final ResultListener listener;
    final a_2 consumer;

    ProductsObserver(AppDetailsBuilder appDetailsBuilder, ResultListener listener, a_2 consumer){
        super();
        this.builder = appDetailsBuilder;
        this.listener = listener;
        this.consumer = consumer;
    }

    @Override
    public void onSubscribe(b_2 d) {
        // A null consumer means d is not kept.
        if(consumer!=null)
            consumer.b(d);
    }
    @Override
    public void onNext(ArrayList<ProductModel> productModels) {
        // Exceptions thrown by the listener are swallowed, so a failing listener does not end
        // delivery.
        try {
            if(listener!=null)
                listener.onResult(productModels);
        }
        catch (Exception e){
        }
    }

    /**
     * Errors are not forwarded, so on error the listener gets neither a result nor a failure.
     */
    @Override
    public void onError(Throwable e) {

    }
    @Override
    public void onComplete() {

    }
}
