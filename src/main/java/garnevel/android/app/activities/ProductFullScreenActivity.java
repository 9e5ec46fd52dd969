/*
 * Full-screen image gallery: the caller's intent supplies a list of image URLs and a start
 * position, and a GalleryViewPager shows them with close, previous and next buttons. Previous and
 * next step the pager one page within bounds, and the page listener shows or hides those buttons
 * for the first, last and middle pages. All setup runs inside one try block whose exceptions go to
 * ErrorReportTask, so a failure part way leaves the screen partly set up.
 */
package garnevel.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import plobalapps.android.baselib.analytics.ErrorReportTask;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class ProductFullScreenActivity extends Activity {

    /**
     * Page to open on, read from the "position" extra and applied in setupGallery.
     */
    private int startPosition;
    private ImageView closeButton;

    GalleryViewPager galleryPager;
    ImageView previousButton;
    ImageView nextButton;
    /**
     * Starts as an empty list and is then replaced by the list from the intent; the click and page
     * listeners read this field when they fire, so they see the replaced list.
     */
    ArrayList<String> imageUrls;


    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_full_screen);
        try {
            imageUrls = new ArrayList<String>();

            galleryPager = findViewById(R.id.gallery_pager);
            previousButton = findViewById(R.id.previous_image);
            nextButton = findViewById(R.id.next_image);
            closeButton = findViewById(R.id.close_image);

            // The close icon takes the product title color resource as its tint and is raised
            // above its siblings so the pager does not cover it.
            closeButton.setColorFilter(Color.parseColor(getString(R.color.product_title_color)));
            closeButton.bringToFront();

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            previousButton.setColorFilter(Color.parseColor("#80FFFFFF"));
            nextButton.setColorFilter(Color.parseColor("#80FFFFFF"));

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves forward only while the current page is before the last index; with 4
                    // images, a click on page 3 does nothing.
                    if (galleryPager.getCurrentItem() < imageUrls.size() - 1) {
                        galleryPager.setCurrentItem(galleryPager.getCurrentItem() + 1, true);
                    }
                }
            });

            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves back only from page 1 or later, so page 0 stays put.
                    if (galleryPager.getCurrentItem() > 0) {
                        galleryPager.setCurrentItem(galleryPager.getCurrentItem() - 1, true);
                    }
                }
            });

            galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Rules: the last page hides next and shows previous. The first page hides
                    // previous and shows next. Other pages show both.
                    if (position == (imageUrls.size() - 1)) {
                        //hide the next button
                        if (nextButton.getVisibility() == View.VISIBLE)
                            nextButton.setVisibility(View.GONE);

                        // With 5 images, position 4 takes this branch, position 0 the next one,
                        // and positions 1 to 3 the last; with a single image, position 0 matches
                        // this branch because 0 equals size - 1.
                        if (previousButton.getVisibility() == View.GONE)
                            previousButton.setVisibility(View.VISIBLE);

                    } else if (position == 0) {
                        if (previousButton.getVisibility() == View.VISIBLE)
                            previousButton.setVisibility(View.GONE);

                        if (nextButton.getVisibility() == View.GONE)
                            nextButton.setVisibility(View.VISIBLE);

                    } else {
                        if (nextButton.getVisibility() == View.GONE)
                            nextButton.setVisibility(View.VISIBLE);

                        if (previousButton.getVisibility() == View.GONE)
                            previousButton.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            Intent intent = getIntent();
            // Defaults to 0 when the extra is absent.
            startPosition = intent.getIntExtra("position", 0);
            imageUrls = intent.getStringArrayListExtra("imageUrls");

            // Exactly one URL means there is no next page, so the next button is hidden before the
            // gallery is built.
            if ((imageUrls.size() - 1) == 0) {
                nextButton.setVisibility(View.GONE);
            }
            setupGallery();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setStatusBarColor needs API 21 (Lollipop), hence the version check.
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } catch (Exception e) {
            // Reports the exception through ErrorReportTask, tagged with this class's simple name.
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    ProductFullScreenActivity.class.getSimpleName()).execute();
        }
    }


    /**
     * Attaches a UrlPagerAdapter for imageUrls and jumps to startPosition; a null or empty list
     * leaves the pager without an adapter.
     */
    private void setupGallery() {

        if (imageUrls != null && imageUrls.size() > 0) {
            UrlPagerAdapter adapter = new UrlPagerAdapter(this, imageUrls);
            galleryPager.setAdapter(adapter);
            // Keeps up to 3 pages on each side of the current one alive, so nearby images are not
            // rebuilt on each swipe.
            galleryPager.setOffscreenPageLimit(3);
            // Called after setAdapter, since the pager has no pages to move to without an adapter.
            galleryPager.setCurrentItem(startPosition);
        }
    }
}
