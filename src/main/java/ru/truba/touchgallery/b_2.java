package ru.truba.touchgallery;

import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * The app's image-load callback that holds the load's progress bar (a); each subclass says what
 * its image's success and failure do, hiding the bar among them.
 */
public abstract class b_2 implements Callback {

    protected ProgressBar a;

    public b_2(ProgressBar progressBar) {
        this.a = progressBar;
    }

    @Override
    public abstract void onSuccess();

    @Override
    public abstract void onError();
}
