/*
 * JavaScript interface for a WebView: a page can call it to open a collection's product list, open
 * a product details screen, share text through the system chooser, or show a toast. Each method
 * turns the string it receives into an Intent or a toast built on the context passed to the public
 * constructor. Each method catches every exception, so malformed input from the page produces no
 * result at all.
 */
package garnevel.android.app.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.activities.ProductActivity;
import garnevel.android.app.activities.ProductDetailsActivity;

import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ProductModel;

public class WebAppBridge {

    private Context context;

    /**
     * This constructor leaves context null, so any bridge method would throw inside its try and do
     * nothing.
     */
    private WebAppBridge() {
    }

    /**
     * Expects JSON such as {"collection_id":"7","title":"Shoes"}; each key is optional, and a
     * missing key leaves that model field and extra unset.
     */
    @JavascriptInterface
    public void openCollection(String params) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException  {

        try {
            JSONObject collectionObject = new JSONObject(params);
            Intent intent = new Intent(context, ProductActivity.class);

            CategoryModel categoryModel = new CategoryModel();
            if(collectionObject.has("collection_id")){
                String collectionId = collectionObject.getString("collection_id");
                categoryModel.setCategory_id(collectionId);
                // The id goes into the model and also as the "ID" extra; the title extra's key is
                // a string resource.
                intent.putExtra("ID",collectionId);
            }
            if(collectionObject.has("title")){
                String title  = collectionObject.getString("title");
                categoryModel.setCategory_name(title);
                intent.putExtra(context.getString(R.string.title), title);
            }
            if(collectionObject.has("sort_order")){
                String sortOrder = collectionObject.getString("sort_order");
                categoryModel.setSortOrder(sortOrder);
            }

            // Whatever the page sends, the model is marked available and placed at position 0.
            categoryModel.setIsAvailable(true);
            categoryModel.setPosition(0);
            intent.putExtra(context.getString(R.string.categorymodel), categoryModel);
            context.startActivity(intent);
        } catch(Exception e) {

        }

    }

    @JavascriptInterface
    public void openProductDetails(String params) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

        try{
            // The Intent is built before parsing, but a parse failure still jumps past
            // startActivity.
            Intent intent = new Intent(this.context,ProductDetailsActivity.class);
            ProductModel productModel = new ProductModel();
            JSONObject productObject = new JSONObject(params);
            // Only product_id and title are read: {"product_id":"42","title":"Mug"} yields a model
            // with just those two fields set, sent with "ID" 0 as in the search click path.
            if(productObject.has("product_id")){
                String productId = productObject.getString("product_id");
                productModel.setProduct_id(productId);
            }

            if(productObject.has("title")){
                String productTitle = productObject.getString("title");
                productModel.setTitle(productTitle);
            }


            intent.putExtra("TAG", productModel);
            intent.putExtra("ID", 0);
            context.startActivity(intent);

        } catch(Exception e){

        }

    }

    @JavascriptInterface
    public void shareData(String message) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException  {

        try{
            // The message is used as plain text, not parsed as JSON like the other bridge calls.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            // The chooser title is "Sharing via " followed by the app_name resource, such as
            // "Sharing via Shop".
            context.startActivity(Intent.createChooser(sendIntent, "Sharing via "+context.getString(com.codeforvictory.android.superimageview.R.string.app_name)));
        } catch(Exception e){

        }

    }

    @JavascriptInterface
    public void showToast(String toast) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException  {
        try{
            // Only the "message" key is used; when it is missing or JSON null, no toast appears.
            JSONObject toastObject = new JSONObject(toast);
            if (!toastObject.isNull("message")) {
                String toastMessage = toastObject.getString("message");
                // Bridge calls arrive on a background thread; a toast needs the main thread's loop.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e){

        }
    }

    /**
     * This context is kept for the bridge's whole life and is used by every method to start
     * activities or show toasts.
     */
    public WebAppBridge(Context activityContext) {
        this.context = activityContext;
    }

}
