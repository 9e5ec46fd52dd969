/*
 * Shows a scheduled live video stream with its shopping products. onCreate binds the views and
 * listeners, builds one ExoPlayer and then calls loadStreamInfo, which asks the config endpoint
 * for the stream. If the start time is still ahead, a LiveStreamCountdownTimer runs; otherwise
 * onCountdownFinished runs at once, fetches the config again for stream_url, and playStream plays
 * it on the shared player. The collection's products load at the same time into the shared
 * products list, which onProductsLoaded gives to the pager. onDestroy disposes the pending
 * request, cancels the timer, logs the stop if isStreaming is set and releases the player.
 */
package garnevel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import garnevel.android.app.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.analytics.AnalyticsHelper;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.model.ProductModel;

/**
 * The live stream screen. The stream's info (title, start_time in epoch seconds, stream_url,
 * collection_id) comes from the app builder's config "live_streaming". Before the start it counts
 * down; at the start the stream's address is fetched again and played. Its products (the
 * collection's) show in a pager above a list; a pager page opens the product. The start and the
 * end of the stream are sent as events once each.
 */
public class LiveStreamingActivity extends BaseActivity {

    ViewPager2 productPager;
    View productsButton;
    RecyclerView productsRecyclerView;
    /**
     * Final, so the pager adapter built in onProductsLoaded holds this same list; that method
     * indexes it by the pager's current item, so the list needs at least one product by then.
     */
    final ArrayList<ProductModel> products = new ArrayList<>();
    ProductsAdapter productsAdapter;

    /**
     * One view per digit of the countdown, two each for days, hours, minutes and seconds.
     */
    TextView dayTens, dayOnes, hoursTens, hoursOnes, minutesTens, minutesOnes, secondsTens, secondsOnes;
    View progressBar, playerView, likeButton, closeButton, controlsLayout;
    TextView statusText;

    /**
     * Created once in onCreate and reused: playStream prepares it with each new source, and
     * onDestroy releases it.
     */
    SimpleExoPlayer player;
    MediaSource mediaSource;
    /**
     * When true at onDestroy, the stop event is logged and the flag cleared, so one screen reports
     * the stop at most once.
     */
    boolean isStreaming;
    /**
     * Sent as the "Start Time" attribute of every event logEvent builds.
     */
    long startTime;
    boolean startEventSent;

    private View countdownLayout;
    private TextView titleText;
    private String streamTitle = "";
    /**
     * Null until a future start time is seen, which is why onDestroy checks for null before
     * cancelling.
     */
    private LiveStreamCountdownTimer countdownTimer;
    /**
     * Holds loadStreamInfo's subscription so onDestroy can dispose it and its callback never
     * touches views of a destroyed screen.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_streaming);
        playerView = findViewById(R.id.live_player_view);
        progressBar = findViewById(R.id.live_progress);
        statusText = findViewById(R.id.live_status);
        countdownLayout = findViewById(R.id.live_countdown);
        titleText = findViewById(R.id.live_stream_title);
        dayTens = findViewById(R.id.live_day_tens);
        dayOnes = findViewById(R.id.live_day_ones);
        hoursTens = findViewById(R.id.live_hours_tens);
        hoursOnes = findViewById(R.id.live_hours_ones);
        minutesTens = findViewById(R.id.live_minutes_tens);
        minutesOnes = findViewById(R.id.live_minutes_ones);
        secondsTens = findViewById(R.id.live_seconds_tens);
        secondsOnes = findViewById(R.id.live_seconds_ones);
        likeButton = findViewById(R.id.live_like);
        closeButton = findViewById(R.id.live_close);
        controlsLayout = findViewById(R.id.live_controls);
        productsButton = findViewById(R.id.live_products_button);
        productPager = findViewById(R.id.live_product_pager);
        productsRecyclerView = findViewById(R.id.live_products_list);
        // Horizontal, so the product list scrolls sideways.
        productsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        findViewById(R.id.live_back).setOnClickListener(new LiveStreamBackClickListener(this));
        productsButton.setOnClickListener(new ControlsToggleClickListener(this));
        playerView.setOnClickListener(new LiveStreamingControlsAnimator(this, this));
        productPager.registerOnPageChangeCallback(new LiveStreamingPageListener(this));
        // Like only flips the button's activated state on screen; nothing is sent anywhere.
        likeButton.setOnClickListener(v -> v.setActivated(!v.isActivated()));
        // Close asks first; only the positive button finishes the screen, and the negative one
        // goes to LiveStreamingCancelListener.
        closeButton.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.live_leave)
                .setPositiveButton(R.string.live_leave_yes, (dialog, which) -> finish())
                .setNegativeButton(R.string.live_stay, new LiveStreamingCancelListener(this))
                .show());

        // One player for the whole screen, attached to the PlayerView before any source is
        // prepared.
        player = ExoPlayerFactory.newSimpleInstance(this);
        player.addListener(new LiveStreamingPlayerListener(this));
        ((PlayerView) playerView).setPlayer(player);
        // Called last, after every view is bound, because its callback writes to titleText,
        // progressBar and countdownLayout.
        loadStreamInfo();
    }

    /**
     * The base URL and the path are joined with no separator added, so paths here are written
     * without a leading slash.
     */
    private String apiUrl(String path) {
        return PlobalFunctions.getInstance(this).getApiBaseUrl(this) + path;
    }

    /**
     * Each call makes a new request: the network work runs on the io scheduler and the JSON answer
     * arrives on the main thread, so subscribers may touch views.
     */
    private Observable<JSONObject> streamInfo() {
        return Utility.getInstance(this).request(apiUrl("config/live_streaming"), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The stream's info: the countdown, or the stream at once when it has started; its products. */
    private void loadStreamInfo() {
        requests.add(streamInfo().subscribe(info -> {
            streamTitle = info.optString("title");
            titleText.setText(streamTitle);
            loadProducts(info.optString("collection_id"));
            // start_time is in epoch seconds, so it is scaled to milliseconds before now is
            // subtracted. For example, a start of 1 000 s with now at 990 000 ms gives 10 000 ms,
            // a ten-second countdown. A missing start_time reads as 0 and counts as already
            // started.
            long untilStart = info.optLong("start_time") * 1000 - System.currentTimeMillis();
            if (untilStart > 0) {
                progressBar.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.VISIBLE);
                // Ticks every 1000 ms over the time that is left.
                countdownTimer = new LiveStreamCountdownTimer(this, untilStart, 1000);
                countdownTimer.start();
            } else {
                // Zero or less means the start time has passed, so the stream is played without a
                // countdown.
                onCountdownFinished();
            }
        }, error -> showUnavailable()));
    }

    private void showUnavailable() {
        progressBar.setVisibility(View.GONE);
        // The wording tells a missing connection apart from a stream that could not be loaded.
        statusText.setText(networkHelper.isConnected() ? getString(R.string.live_unavailable) : getString(R.string.check_internet));
        statusText.setVisibility(View.VISIBLE);
        new AlertDialog.Builder(this)
                .setMessage(statusText.getText())
                .setPositiveButton(android.R.string.ok, new LiveStreamingDismissListener(this))
                .show();
    }

    private void loadProducts(String collectionId) {
        ProductParser parser = new ProductParser(this);
        // The collection id goes into the path as given, so an empty id still makes a request.
        Utility.getInstance(this).request(apiUrl("store/collections/" + collectionId + "/products"), null)
                .map(answer -> {
                    ArrayList<ProductModel> list = new ArrayList<>();
                    JSONArray items = answer.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        // Each element of the answer's items array becomes a ProductModel. A
                        // missing items array throws inside map, and the observer gets it as an
                        // error.
                        list.add(parser.parseProduct(items.getJSONObject(i), "", false));
                    }
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveProductsObserver(this));
    }

    /** The products are listed: the pager pages through them and the list marks the current one. */
    void onProductsLoaded() {
        // Each call builds a new adapter over the same products list.
        productPager.setAdapter(new ProductsAdapter(products));
        // Marks the product on the pager's current page, which is 0 right after a new adapter is
        // set.
        productsAdapter.setSelectedProduct(products.get(productPager.getCurrentItem()));
    }

    /** The stream starts: its address is fetched again and played. */
    void onCountdownFinished() {
        countdownLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The address comes from a new config request made at start time, not from the first
        // answer, so whatever address the config holds at the start is the one played.
        streamInfo().map(info -> info.optString("stream_url")).subscribe(new LiveStreamUrlObserver(this));
    }

    void playStream(String url) {
        // Each call builds a new ExtractorMediaSource with the app name as user agent; prepare
        // replaces any earlier source on the same player.
        mediaSource = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(this, getString(R.string.app_name)))
                .createMediaSource(Uri.parse(url));
        player.prepare(mediaSource);
        // Playback begins as soon as the player is ready.
        player.setPlayWhenReady(true);
    }

    /** "Live Streaming Start" / "Stop", with the stream's title and start time, to the analytics and the app builder. */
    void logEvent(String name) {
        // A LinkedHashMap keeps Title before Start Time, both in the analytics call and in the
        // JSON body.
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("Title", streamTitle);
        attributes.put("Start Time", startTime);
        AnalyticsHelper.getInstance().logEvent(name, attributes);
        try {
            // The same attributes plus an "event" key make up the body posted to
            // live_streaming/events.
            JSONObject event = new JSONObject(attributes);
            event.put("event", name);
            Utility.getInstance(this).request(apiUrl("live_streaming/events"), event)
                    .map(JSONObject::toString)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LiveStreamingStringObserver(this));
        } catch (Exception e) {
            // A title that can't go into JSON only leaves the event unsent.
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed first, so no late config answer reaches views or a released player.
        requests.dispose();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (isStreaming) {
            logEvent("Live Streaming Stop");
            isStreaming = false;
        }
        // Released after the stop event is logged and before super, so the player's resources go
        // with the screen.
        player.release();
        super.onDestroy();
    }

    /** A tap on the stream shows the product pager, or hides it when shown. */
    class LiveStreamingControls implements View.OnClickListener {

        LiveStreamingControls(Context context) {
        }

        @Override
        public void onClick(View view) {
            // The pager's visibility is the toggle's state: visible means hide; anything else
            // means show.
            if (productPager.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        }

        void hideControls() {
        }

        void showControls() {
        }
    }

    /**
     * The stream's products, in the pager (a page each, which opens the product) and in the list
     * (a tap pages to it; the pager's current product is highlighted).
     */
    class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.Holder> {
        /**
         * Kept by reference, so it reflects whatever the activity's list holds when items are
         * bound.
         */
        private final ArrayList<ProductModel> items;
        private ProductModel selectedProduct;

        ProductsAdapter(ArrayList<ProductModel> items) {
            this.items = items;
        }

        void setSelectedProduct(ProductModel product) {
            selectedProduct = product;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_product, parent, false);
            // A pager page is recognised by the RecyclerView's parent being the ViewPager2, and
            // ViewPager2 requires its pages to fill it in both directions.
            if (parent.getParent() == productPager) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The same check tells the holder whether a tap opens the product (pager) or pages to
            // it (list).
            return new Holder(view, parent.getParent() == productPager);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ProductModel product = items.get(position);
            holder.title.setText(product.getTitle());
            // The price is the first variant's, formatted by AnalyticsConfig; a product without
            // variants shows an empty price.
            holder.price.setText(product.getVariantList().isEmpty() ? ""
                    : AnalyticsConfig.getInstance(LiveStreamingActivity.this)
                    .formatDisplayPrice(String.valueOf(product.getVariantList().get(0).getPrice())));
            // Compared by identity, so only the exact object passed to setSelectedProduct is
            // highlighted, amber against white.
            holder.itemView.setBackgroundColor(product == selectedProduct ? 0xFFFFE082 : 0xFFFFFFFF);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView price;

            Holder(View view, boolean page) {
                super(view);
                title = view.findViewById(R.id.live_product_title);
                price = view.findViewById(R.id.live_product_price);
                view.setOnClickListener(v -> {
                    // A negative position means the holder is no longer bound to an item, so the
                    // tap is ignored.
                    int position = getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    if (page) {
                        openProduct(items.get(position));
                    } else {
                        productPager.setCurrentItem(position);
                    }
                });
            }
        }
    }

    /** The product's page (the product part's screen, started by name), as a notification opens it. */
    private void openProduct(ProductModel product) {
        // Started by class name; if the start throws for any reason, the feature-in-progress
        // message is shown instead.
        Intent intent = new Intent();
        intent.setClassName(this, "garnevel.android.app.activities.ProductDetailsActivity");
        // The product goes in under "TAG", with "ID" set to 0.
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);
        try {
            startActivity(intent);
        } catch (Exception e) {
            showMessage(getString(R.string.featureinprogress));
        }
    }

    void showMessage(String message) {
        // Uses the application context, so the toast doesn't depend on this screen staying alive.
        android.widget.Toast.makeText(getApplicationContext(), message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
