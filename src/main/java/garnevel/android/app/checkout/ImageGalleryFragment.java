/*
 * Shows customer photos either as a three-column grid or, when the launching intent carries a
 * "position" extra, as a vertical list scrolled to that index. Both modes read the static
 * ImageGalleryData list, page counter and page total, so the list screen shows whatever the grid
 * already loaded. Only grid mode resets that shared state and fetches page one in onCreateView;
 * loadImages appends each page's items, stores total_pages and advances currentPage, with
 * isLoading marking a request in flight. updateLike sends a like action per photo,
 * onActivityResult reloads from page one after a login, and the add-photo buttons lead through a
 * permission request to onRequestPermissionsResult, which starts the camera or the picker.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ImageGalleryData;
import plobalapps.android.baselib.model.CustomerImageModel;
import plobalapps.android.baselib.network.NetworkStatus;

/**
 * The customers' image gallery (MainActivityContainer's "CONTAINER_IMAGES_GRID"): a grid of the
 * photos, paged in from the app builder's API (GET customer_images?page=) into the shared
 * ImageGalleryData as the grid scrolls. A tap opens "CONTAINER_IMAGES_LIST", this fragment again
 * with the photos one under another from the tapped "position", each with its likes and a like
 * button (ImageAdapter). "Add a photo" asks for the camera or the storage permission, then takes
 * or picks a photo.
 */
public class ImageGalleryFragment extends BaseFragment {

    /**
     * Page size sent as per_page in every customer_images request.
     */
    static final int PER_PAGE = 6;

    /**
     * Linear in list mode and a three-column grid otherwise; kept as a field so onCreateView can
     * scroll it to the intent's position.
     */
    LinearLayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    /**
     * True from the start of a page request until its answer or error arrives; an offline call to
     * loadImages returns before setting it.
     */
    boolean isLoading;
    TextView statusText;
    View progressBar;
    // One connectivity helper, read under the two names the gallery's listeners use.
    NetworkStatus connectionDetector;
    NetworkStatus networkHelper;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image_gallery, container, false);
        connectionDetector = networkStatus;
        networkHelper = networkStatus;
        RecyclerView list = root.findViewById(R.id.gallery_images);
        statusText = root.findViewById(R.id.gallery_status);
        progressBar = root.findViewById(R.id.gallery_progress);
        // Only the presence of the "position" extra picks list mode; its value is used just for
        // the first scroll.
        boolean photoList = getActivity().getIntent().hasExtra("position");
        if (photoList) {
            layoutManager = new LinearLayoutManager(context);
            adapter = new ImageAdapter(this);
        } else {
            layoutManager = new GridLayoutManager(context, 3);
            adapter = new ImageGridAdapter(this);
            // Grid mode starts the shared gallery from scratch, so photos left from an earlier
            // visit are not listed twice when page 1 is appended again; list mode keeps them
            // because it indexes into what the grid loaded.
            ImageGalleryData.imageList.clear();
            ImageGalleryData.currentPage = 1;
            ImageGalleryData.totalPages = 0;
        }
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // The same scroll listener is attached in both modes.
        list.addOnScrollListener(new PagingScrollListener(this));
        root.findViewById(R.id.gallery_add_photo).setOnClickListener(v -> showAddPhotoDialog());
        if (photoList) {
            // List mode requests nothing here; it scrolls to the tapped index within the already
            // loaded shared list.
            layoutManager.scrollToPosition(getActivity().getIntent().getIntExtra("position", 0));
        } else {
            loadImages("initial");
        }
        return root;
    }

    /** The next page of photos (ImageGalleryData.currentPage); trigger names what asked for it. */
    void loadImages(String trigger) {
        // Offline, the spinner is hidden and the message shown, and isLoading keeps its previous
        // value.
        if (!connectionDetector.isConnected()) {
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.internet_unavailble);
            return;
        }
        isLoading = true;
        // Builds <api base>/customer_images?page=N&per_page=6 from the shared counter, so the page
        // asked for is whichever the last successful answer left.
        String url = Uri.parse(plobalFunctions.getApiBaseUrl(context)).buildUpon().appendPath("customer_images")
                .appendQueryParameter("page", String.valueOf(ImageGalleryData.currentPage))
                .appendQueryParameter("per_page", String.valueOf(PER_PAGE)).build().toString();
        // The request runs on the io scheduler and both callbacks run on the main thread, where
        // they touch views and the shared list.
        Utility.getInstance(context).request(url, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    // A missing "items" array throws inside this callback, which RxJava routes to
                    // the error callback below; each item is mapped by Gson into a
                    // CustomerImageModel.
                    JSONArray items = answer.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        ImageGalleryData.imageList.add(new Gson().fromJson(items.getJSONObject(i).toString(), CustomerImageModel.class));
                    }
                    // optInt gives 0 when total_pages is absent.
                    ImageGalleryData.totalPages = answer.optInt("total_pages");
                    // Advanced only on success, so a failed page is asked for again on the next
                    // call; e.g. once page 2 arrives, currentPage becomes 3.
                    ImageGalleryData.currentPage++;
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    // A full rebind, because both adapters read the static list directly rather
                    // than holding their own copy.
                    adapter.notifyDataSetChanged();
                }, error -> {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.popular_image_end_error);
                });
    }

    /** Sends the shopper's like or unlike (action "like" / "unlike") of a photo. */
    void updateLike(CustomerImageModel model, String action) {
        try {
            // Builds <api base>/customer_images/<id>/like and sends {"action": action} as the
            // body; the answer's content is not read and only errors reach the shopper, as a
            // toast.
            String url = Uri.parse(plobalFunctions.getApiBaseUrl(context)).buildUpon().appendPath("customer_images")
                    .appendPath(model.getId()).appendPath("like").build().toString();
            Utility.getInstance(context).request(url, new JSONObject().put("action", action))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(answer -> {
                    }, error -> showMessage(error.getMessage()));
        } catch (Exception e) {
            // JSONObject.put declares JSONException, caught here together with any other failure
            // while building the request.
            showMessage(e.getMessage());
        }
    }

    void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void showAddPhotoDialog() {
        // Inflated without a parent because the dialog provides the container.
        View choices = LayoutInflater.from(context).inflate(R.layout.dialog_gallery_add_photo, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(choices).create();
        choices.findViewById(R.id.gallery_take_photo).setOnClickListener(new PermissionClickListener(this));
        choices.findViewById(R.id.gallery_choose_photo).setOnClickListener(new StoragePermissionClickListener(this));
        dialog.setOnCancelListener(new DialogCancelListener3(this));
        dialog.show();
    }

    /** Back from the like's login (201) logged in (its "login" 10): the photos anew, with the shopper's likes. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the extra must match; a null data intent leaves the gallery as
        // it is.
        if (requestCode == 201 && data != null && data.getIntExtra("login", 0) == 10) {
            // The reset mirrors the grid start-up, so the reload begins at page 1 and the list is
            // emptied on screen before the request goes out.
            ImageGalleryData.imageList.clear();
            ImageGalleryData.currentPage = 1;
            ImageGalleryData.totalPages = 0;
            adapter.notifyDataSetChanged();
            loadImages("login");
        }
    }

    /** With the permissions given, 2 opens the camera and 4 the photo picker. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requested permission must be granted; a single denial shows the message and starts
        // nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showMessage(getString(R.string.gallery_permission_needed));
                return;
            }
        }
        // Both intents are started without asking for a result.
        if (requestCode == 2) {
            startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        } else if (requestCode == 4) {
            startActivity(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        }
    }

    /** The grid's adapter: one photo a cell; a tap opens the photo list at it. */
    static class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
        final ImageGalleryFragment fragment;

        ImageGridAdapter(ImageGalleryFragment fragment) {
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            // A new listener per bind carries the bound position, so a recycled holder opens the
            // index it currently shows.
            holder.itemView.setOnClickListener(new ImageClickListener(this, holder, position));
            // The index is valid because getItemCount reports the size of this same shared list.
            loadPhoto(holder.image, ImageGalleryData.imageList.get(position));
        }

        @Override
        public int getItemCount() {
            return ImageGalleryData.imageList.size();
        }

        static class ImageViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            ImageViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.gallery_image);
            }
        }
    }

    /** Loads a photo; the view is tagged with its address, or "failed_image" when it fails. */
    static void loadPhoto(ImageView image, CustomerImageModel model) {
        // The tag is set before the load starts, so the view carries the new address while Picasso
        // is still fetching.
        image.setTag(model.getSrc());
        Picasso.with(image.getContext()).load(model.getSrc()).into(image, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                // Replaces the address tag, so the view's tag reads failed_image rather than the
                // address after a failed load.
                image.setTag("failed_image");
                image.setImageResource(R.drawable.icon_product_no_image);
            }
        });
    }
}
