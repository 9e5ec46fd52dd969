/*
 * Holds the views of the variant picker dialog, looked up once from its inflated root. A static
 * table maps each view id to a slot number. The public constructor has mapBindings fill an array
 * of those slots, and the private constructor casts each slot into its field. It then ties the
 * root to this binding and schedules a first bind.
 */
package garnevel.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import garnevel.android.app.R;

/**
 * Binding of the variant picker dialog: the product's picture, title and prices, its options and
 * the two buttons.
 */
public class VariantPickerBinding extends LayoutBinding {

    /**
     * Slots 1 to 10 must match the indexes read in the private constructor, or a cast there fails
     * or picks the wrong view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_product, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.txt_product_title, 3);
        sViewsWithIds.put(R.id.txt_price, 4);
        sViewsWithIds.put(R.id.txt_original_price, 5);
        sViewsWithIds.put(R.id.txt_offer, 6);
        sViewsWithIds.put(R.id.txt_variant_options, 7);
        sViewsWithIds.put(R.id.options_container, 8);
        sViewsWithIds.put(R.id.btn_view_details, 9);
        sViewsWithIds.put(R.id.btn_add_to_cart, 10);
    }

    public final ImageView imgProduct;
    public final ProgressBar progressBar;
    public final TextView txtProductTitle;
    public final TextView txtPrice;
    public final TextView txtOriginalPrice;
    public final TextView txtOffer;
    public final TextView txtVariantOptions;
    public final LinearLayout optionsContainer;
    public final View btnViewDetails;
    public final View btnAddToCart;

    public VariantPickerBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the array length: one more than the highest slot, 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private VariantPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.imgProduct = (ImageView) bindings[1];
        this.progressBar = (ProgressBar) bindings[2];
        this.txtProductTitle = (TextView) bindings[3];
        this.txtPrice = (TextView) bindings[4];
        this.txtOriginalPrice = (TextView) bindings[5];
        this.txtOffer = (TextView) bindings[6];
        this.txtVariantOptions = (TextView) bindings[7];
        this.optionsContainer = (LinearLayout) bindings[8];
        this.btnViewDetails = (View) bindings[9];
        this.btnAddToCart = (View) bindings[10];
        // mapBindings has already read the root's tag, so it is cleared before the root is linked
        // to this binding.
        root.setTag(null);
        setRootTag(root);
        // Marks every binding dirty, so the next pending-bindings pass binds them all once.
        invalidateAll();
    }
}
