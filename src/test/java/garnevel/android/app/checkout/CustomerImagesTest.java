/*
 * Robolectric tests for the customer photo gallery and the favourites product pager, both hosted
 * by MainActivityContainer and chosen by the container_id in the feature_details extra. setUp
 * starts the server and clears the signed-in customer, and tearDown clears it again before
 * stopping the server, so each test begins as a guest. Tests that need a shopper set a Customer
 * with an access token through SDKUtility. The helpers open the grid from the menu's Gallery row,
 * open the list screen at a tapped position, or build a container straight from an intent. Checks
 * read the static ImageGalleryData.imageList, toasts, dialogs and started intents.
 */
package garnevel.android.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import garnevel.android.app.AppHost;
import garnevel.android.app.MainMenuTypeSeven;
import garnevel.android.app.R;
import garnevel.android.app.activities.LoginActivity;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.SettingsActivity;
import plobalapps.android.baselib.common.AppSettings;
import plobalapps.android.baselib.common.ImageGalleryData;

/** The customers' image gallery from the menu, its likes, and the favourite products' pages. */
@RunWith(RobolectricTestRunner.class)
public class CustomerImagesTest {

    /**
     * Every test starts its own server.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // No customer is signed in, so a like starts as a guest action.
        SDKUtility.setCustomer(null);
    }

    @After
    public void tearDown() {
        // Clears the customer a test may have set, so it does not carry into the next test.
        SDKUtility.setCustomer(null);
        AppHost.stop();
    }

    /** The menu's "Gallery" row, then its grid once both pages of photos are in. */
    private static MainActivityContainer openGallery() throws Exception {
        // Menu built and made visible so that its row list can be laid out.
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().visible().get();
        RecyclerView rows = menu.findViewById(R.id.menu_list);
        // The tall 20000 px bound lets every menu row be laid out as a child, so the loop below
        // can reach the Gallery row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 800, 20000);
        // Walks the laid-out rows by title until it finds Gallery; the row is expected to be among
        // them.
        int row = 0;
        while (!"Gallery".contentEquals(((TextView) rows.getChildAt(row).findViewById(R.id.menu_row_title)).getText())) {
            row++;
        }
        rows.getChildAt(row).performClick();
        // The row starts the gallery activity from the menu, so the intent is read from the menu's
        // shadow.
        Intent page = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals("CONTAINER_IMAGES_GRID", new JSONObject(page.getStringExtra("feature_details")).getString("container_id"));
        // The started intent is built as a real activity so that the grid loads.
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class, page).setup().visible().get();
        RecyclerView grid = container.findViewById(R.id.gallery_images);
        // Six photos a page: the first page fills the grid's view, so the second pages in.
        AppHost.await(() -> grid.getAdapter().getItemCount() == 7);
        return container;
    }

    /** A tap on a grid photo opens the photo list at it. */
    private static MainActivityContainer openPhoto(MainActivityContainer gridScreen, int position) throws Exception {
        RecyclerView grid = gridScreen.findViewById(R.id.gallery_images);
        // The holder at the position may not be bound yet, so the test waits for it before
        // clicking.
        AppHost.await(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent list = Shadows.shadowOf(gridScreen).getNextStartedActivity();
        // The -1 default makes a missing position extra fail the check.
        assertEquals(position, list.getIntExtra("position", -1));
        assertEquals("CONTAINER_IMAGES_LIST", new JSONObject(list.getStringExtra("feature_details")).getString("container_id"));
        return Robolectric.buildActivity(MainActivityContainer.class, list).setup().visible().get();
    }

    @Test
    public void theMenusGalleryPagesInThePhotosAndATapOpensThePhotoList() throws Exception {
        MainActivityContainer gridScreen = openGallery();
        TextView status = gridScreen.findViewById(R.id.gallery_status);
        // The status text reads No more photos only after the last page has arrived.
        AppHost.await(() -> "No more photos".contentEquals(status.getText()));
        // The seventh image, index 6, is ci7, which came with the second page.
        assertEquals("ci7", ImageGalleryData.imageList.get(6).getId());

        // Opens the list at the fourth photo.
        MainActivityContainer listScreen = openPhoto(gridScreen, 3);
        RecyclerView photos = listScreen.findViewById(R.id.gallery_images);
        // The list screen shows the same seven photos the grid loaded.
        assertEquals(7, photos.getAdapter().getItemCount());
        AppHost.await(() -> photos.findViewHolderForAdapterPosition(3) != null);
        TextView likes = photos.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.gallery_photo_likes);
        // The fourth photo's likes label reads "7 likes".
        assertEquals("7 likes", likes.getText().toString());
    }

    @Test
    public void aLikeCountsOnTheServerAndAGuestIsAskedToLogIn() throws Exception {
        // Opens the list at the second photo, index 1.
        MainActivityContainer listScreen = openPhoto(openGallery(), 1);
        RecyclerView photos = listScreen.findViewById(R.id.gallery_images);
        AppHost.await(() -> photos.findViewHolderForAdapterPosition(1) != null);
        // A guest's like does not count; it starts the login screen for a result.
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gallery_photo_like).performClick();
        ShadowActivity.IntentForResult login = Shadows.shadowOf(listScreen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // The login logs the shopper in and answers "login" 10: the photos load anew.
        Customer customer = new Customer();
        // The customer is set before the result is delivered, so the reload and the next like run
        // as this shopper.
        customer.customerAccessToken = new Customer.CustomerAccessToken("seed-u100");
        SDKUtility.setCustomer(customer);
        // RESULT_OK with a login extra of 10 is the answer the list screen reloads on.
        Shadows.shadowOf(listScreen).receiveResult(login.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("login", 10));
        // The list is emptied as soon as the result arrives, before the reload fills it.
        assertEquals(0, ImageGalleryData.imageList.size());
        // Waits for at least the first page of six and a bound holder at index 1.
        AppHost.await(() -> ImageGalleryData.imageList.size() >= 6 && photos.findViewHolderForAdapterPosition(1) != null);
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gallery_photo_like).performClick();
        // The button's tag turns to "like" once the like has gone through.
        AppHost.await(() -> "like".equals(photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gallery_photo_like).getTag()));
        TextView likes = photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gallery_photo_likes);
        // After the like, the count reads "3 likes".
        assertEquals("3 likes", likes.getText().toString());

        // The server kept it: the gallery opened anew shows the photo liked.
        Intent grid = new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("container_id", "CONTAINER_IMAGES_GRID").toString());
        Robolectric.buildActivity(MainActivityContainer.class, grid).setup().visible();
        // All seven photos, both pages, must arrive again.
        AppHost.await(() -> ImageGalleryData.imageList.size() == 7);
        // The reloaded photo has 3 likes, 1 of them the signed-in shopper's.
        assertEquals(3, ImageGalleryData.imageList.get(1).getImage_likes_count());
        assertEquals(1, ImageGalleryData.imageList.get(1).getMy_image_likes_count());
    }

    /**
     * Builds a gallery container from a container id; the position extra is added only when one is
     * given, so the grid opens without it.
     */
    private static MainActivityContainer openContainer(String containerId, Integer position) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("container_id", containerId).toString());
        if (position != null) {
            intent.putExtra("position", position.intValue());
        }
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
    }

    @Test
    public void offlineALikeSaysSoAndChangesNothing() throws Exception {
        // Opens the grid first so that imageList is filled before the list screen opens.
        openContainer("CONTAINER_IMAGES_GRID", null);
        AppHost.await(() -> ImageGalleryData.imageList.size() == 7);
        // Signs a shopper in so that the like is attempted instead of starting the login screen.
        Customer customer = new Customer();
        customer.customerAccessToken = new Customer.CustomerAccessToken("seed-u100");
        SDKUtility.setCustomer(customer);
        // A null active network makes the device look offline.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        RecyclerView photos = openContainer("CONTAINER_IMAGES_LIST", 0).findViewById(R.id.gallery_images);
        AppHost.await(() -> photos.findViewHolderForAdapterPosition(0) != null);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_photo_like).performClick();
        // The like only shows the offline toast.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The like count stays at 4.
        assertEquals(4, ImageGalleryData.imageList.get(0).getImage_likes_count());
        // The button keeps its unlike tag.
        assertEquals("unlike", photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_photo_like).getTag());
    }

    @Test
    public void addingAPhotoAsksForTheCameraThenOpensIt() throws Exception {
        MainActivityContainer gallery = openContainer("CONTAINER_IMAGES_GRID", null);
        // The add-photo button opens a dialog of choices.
        gallery.findViewById(R.id.gallery_add_photo).performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.findViewById(R.id.gallery_take_photo).performClick();
        // Take photo requests permissions, and CAMERA comes first.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(gallery).getLastRequestedPermission();
        assertEquals("android.permission.CAMERA", asked.requestedPermissions[0]);
        // Grants the permissions in the shadow, then delivers the result by hand. Each 0 equals
        // PERMISSION_GRANTED, one for each of up to three permissions.
        Shadows.shadowOf(gallery).grantPermissions(asked.requestedPermissions);
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});
        // Once permission is granted, the camera capture intent is started.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Shadows.shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void viewMoreShowsTheFavouritesOneAPageAndTheFavouriteButtonTakesOneOff() throws Exception {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // Four favourites are saved in order p4, p3, p1, p2, each titled "Saved" plus its id.
        for (String id : new String[]{"p4", "p3", "p1", "p2"}) {
            settings.addFavouriteItem(id, "Saved " + id);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("feature_name", "Favourites").put("container_id", "6").toString());
        MainActivityContainer favourites = Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
        // View more starts the product pager in a new activity, which the next line builds.
        favourites.findViewById(R.id.config_favourites_more).performClick();
        MainActivityContainer host = Robolectric.buildActivity(MainActivityContainer.class, Shadows.shadowOf(favourites).getNextStartedActivity()).setup().visible().get();
        // The pager fragment sits in the host's container_content.
        ProductDetailFragment fragment = (ProductDetailFragment) host.getSupportFragmentManager().findFragmentById(R.id.container_content);
        ViewPager pager = fragment.getView().findViewById(R.id.product_detail_pager);
        // Waits until the pager has a page and the first wish-list item's product has all its
        // details.
        AppHost.await(() -> pager.getChildCount() > 0 && fragment.wishListItems.get(0).getProduct().isAllDetailsAvailable());
        TextView title = pager.getChildAt(0).findViewById(R.id.product_page_title);
        assertEquals(fragment.wishListItems.get(0).getProduct().getTitle(), title.getText().toString());
        // The saved title for p2 must not appear.
        assertTrue(!"Saved p2".equals(title.getText().toString()));

        // Add to cart: the product's variant picker opens over the page.
        fragment.getView().findViewById(R.id.product_detail_add_to_cart).performClick();
        // Add to cart is confirmed by the variant picker dialog being among the host's fragments.
        AppHost.await(() -> host.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VariantPickerDialog));
        // The progress dialog is no longer showing once the picker has opened.
        assertTrue(!fragment.progressDialog.isShowing());

        // The favourite button takes one of the four off the stored list.
        fragment.getView().findViewById(R.id.product_detail_favourite).performClick();
        // Three remain, and p1 is now first in the stored list.
        assertEquals(3, settings.getFavouriteItems().length());
        assertEquals("p1", settings.getFavouriteItems().getJSONObject(0).getString("product_id"));
        // The pager drops to the same three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // A dialog is shown after the removal.
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());

        fragment.getView().findViewById(R.id.product_detail_settings).performClick();
        // The settings button starts SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
