package ru.truba.touchgallery;

import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * The app's image-load callback that holds the load's progress bar; each subclass says what
 * its image's success and failure do, hiding the bar among them.
 */
public abstract class ProgressBarCallback implements Callback {

    protected ProgressBar progressBar;

    public ProgressBarCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public abstract void onSuccess();

    @Override
    public abstract void onError();
}
