/*
 * Binds the single-page checkout screen's inflated view tree to typed view references. The public
 * constructor has ViewDataBinding.mapBindings walk the root and fill a 77-slot array using the
 * static id-to-slot table. The private constructor casts each slot to its view type, hands the
 * references to the SinglePageCheckoutBinding superclass and keeps slot 0 as the root. One long,
 * mDirtyFlags, is shared by invalidateAll (sets it and requests a rebind), executeBindings (clears
 * it) and hasPendingBindings (reports whether it is nonzero). These three methods touch it only
 * inside synchronized(this).
 */
package garnevel.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import garnevel.android.app.R;
import plobalapps.android.baselib.customView.FlowLayout;

/**
 * The layout has no bound expressions, so this class only locates views and tracks a dirty flag.
 * The view references live in the abstract superclass; this class adds just the root and the flag.
 */
public class ActivitySinglePageBinding extends SinglePageCheckoutBinding {

    /**
     * The included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The view ids mapped to binding indexes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each entry maps a view id to its slot in the array that mapBindings fills. Slot 0 is
        // kept for the root, so indexes run from 1 to 76 and must stay unique.
        sViewsWithIds.put(R.id.single_page_divider, 1);
        sViewsWithIds.put(R.id.ly_address1, 2);
        sViewsWithIds.put(R.id.tv_no_address_message, 3);
        sViewsWithIds.put(R.id.tv_address_title, 4);
        sViewsWithIds.put(R.id.tv_shipping_address_text, 5);
        sViewsWithIds.put(R.id.single_page_address_name, 6);
        sViewsWithIds.put(R.id.rl_add_address, 7);
        sViewsWithIds.put(R.id.tv_location, 8);
        sViewsWithIds.put(R.id.al_add_address, 9);
        sViewsWithIds.put(R.id.tv_locationtext, 10);
        sViewsWithIds.put(R.id.rl_locationtext, 11);
        sViewsWithIds.put(R.id.al_pincode, 12);
        sViewsWithIds.put(R.id.tv_pincode_header, 13);
        sViewsWithIds.put(R.id.rl_pincode_text, 14);
        sViewsWithIds.put(R.id.al_pincode_text, 15);
        sViewsWithIds.put(R.id.rl_telephone_header, 16);
        sViewsWithIds.put(R.id.al_add_telephone, 17);
        sViewsWithIds.put(R.id.rl_telephone_text, 18);
        sViewsWithIds.put(R.id.al_telephone_text, 19);
        sViewsWithIds.put(R.id.tv_add_telephone, 20);
        sViewsWithIds.put(R.id.rl_state_header, 21);
        sViewsWithIds.put(R.id.al_add_state, 22);
        sViewsWithIds.put(R.id.tv_state_builder, 23);
        sViewsWithIds.put(R.id.rl_city_header, 24);
        sViewsWithIds.put(R.id.tv_city_title, 25);
        sViewsWithIds.put(R.id.al_add_city_spinner, 26);
        sViewsWithIds.put(R.id.ly_promo_code, 27);
        sViewsWithIds.put(R.id.rl_promo_code1_header, 28);
        sViewsWithIds.put(R.id.rl_promo_code1_text, 29);
        sViewsWithIds.put(R.id.rl_promo_code, 30);
        sViewsWithIds.put(R.id.iv_customer_check_icon, 31);
        sViewsWithIds.put(R.id.iv_add_promo_icon, 32);
        sViewsWithIds.put(R.id.tv_add_customer_promo_header, 33);
        sViewsWithIds.put(R.id.tv_customer_promo, 34);
        sViewsWithIds.put(R.id.ll_promo_layout, 35);
        sViewsWithIds.put(R.id.rl_seller_promo_code, 36);
        sViewsWithIds.put(R.id.iv_seller_check_icon, 37);
        sViewsWithIds.put(R.id.iv_add_seller_promo_icon, 38);
        sViewsWithIds.put(R.id.tv_add_seller_promo_header, 39);
        sViewsWithIds.put(R.id.tv_seller_promo, 40);
        sViewsWithIds.put(R.id.rl_add_shipping_charges, 41);
        sViewsWithIds.put(R.id.iv_total_check_icon, 42);
        sViewsWithIds.put(R.id.iv_checkout_icon, 43);
        // Slots 44 and 66 are the only two slots cast to RecyclerView, so these two ids must name
        // RecyclerView instances in the layout.
        sViewsWithIds.put(R.id.check_out_recyclerview, 44);
        sViewsWithIds.put(R.id.tv_order_preview, 45);
        sViewsWithIds.put(R.id.tv_order_preview1, 46);
        sViewsWithIds.put(R.id.rl_promo_code_data, 47);
        sViewsWithIds.put(R.id.rl_promo_code_reedem, 48);
        sViewsWithIds.put(R.id.rl_seller_promo, 49);
        sViewsWithIds.put(R.id.tv_value_iv_value, 50);
        sViewsWithIds.put(R.id.iv_external_payment_icon, 51);
        sViewsWithIds.put(R.id.tv_seller_discount_title, 52);
        sViewsWithIds.put(R.id.tv_seller_value, 53);
        sViewsWithIds.put(R.id.iv_external_payment_icon1, 54);
        sViewsWithIds.put(R.id.rl_add_shipping_charges_data, 55);
        sViewsWithIds.put(R.id.ll_shipping_details, 56);
        sViewsWithIds.put(R.id.tv_shipping_price, 57);
        sViewsWithIds.put(R.id.tv_shipping_method, 58);
        sViewsWithIds.put(R.id.rl_shipping_charges, 59);
        sViewsWithIds.put(R.id.tv_value_shipping_title, 60);
        sViewsWithIds.put(R.id.iv_external_payment_icon3, 61);
        sViewsWithIds.put(R.id.tv_shipping_value, 62);
        sViewsWithIds.put(R.id.rl_shoppingcart_icon, 63);
        sViewsWithIds.put(R.id.rl_total_amount_data, 64);
        sViewsWithIds.put(R.id.rl_items_in_cart, 65);
        sViewsWithIds.put(R.id.single_page_cart_list, 66);
        sViewsWithIds.put(R.id.rl_total_amount, 67);
        sViewsWithIds.put(R.id.tv_total_cart, 68);
        sViewsWithIds.put(R.id.tv_total_cost, 69);
        sViewsWithIds.put(R.id.tv_value_cart_title, 70);
        sViewsWithIds.put(R.id.rl_payment_mode_button, 71);
        sViewsWithIds.put(R.id.tv_payment_title, 72);
        sViewsWithIds.put(R.id.tv_payment_text, 73);
        sViewsWithIds.put(R.id.tv_paypal_icon, 74);
        // Slot 75 is cast to Button in the private constructor. If the view with this id is not a
        // Button or a subclass, construction throws ClassCastException.
        sViewsWithIds.put(R.id.tv_button, 75);
        // Slot 76 is the highest index, which is why the public constructor asks mapBindings for
        // 77 slots. Adding an id here means raising that count to match.
        sViewsWithIds.put(R.id.ly_cart, 76);
    }
    /**
     * The Root view.
     */
    // views

    private final RelativeLayout mRootView;

    /**
     * Starts at -1 (all bits set), so the binding counts as dirty as soon as the field is
     * initialized. The constructor's invalidateAll then replaces it with 1, and executeBindings
     * later clears it to 0.
     */
    private long mDirtyFlags = -1;

    /**
     * Takes the inflated root and builds the slot array before delegating, so callers never handle
     * the array themselves.
     */
    public ActivitySinglePageBinding(DataBindingComponent bindingComponent, View root) {
        // The count 77 covers slot 0 for the root plus the 76 ids in sViewsWithIds. sIncludes is
        // null because this layout declares no included bindings.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 77, sIncludes, sViewsWithIds));
    }

    /**
     * Casts the slots into the order of the superclass parameter list, not into slot order. The
     * first argument is therefore slot 33 and the last is slot 45.
     */
    private ActivitySinglePageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: this binding observes no data variables. A slot whose
        // view does not match its cast throws ClassCastException here; for example, slot 42 must
        // hold a ProgressBar.
        super(bindingComponent, root,
                0
                , (ImageView) bindings[33]
                , (TextView) bindings[34]
                , (TextView) bindings[32]
                , (RelativeLayout) bindings[30]
                , (ImageView) bindings[15]
                , (ImageView) bindings[14]
                , (RelativeLayout) bindings[9]
                , (TextView) bindings[17]
                , (TextView) bindings[16]
                , (RelativeLayout) bindings[11]
                , (TextView) bindings[13]
                , (ImageView) bindings[39]
                , (ProgressBar) bindings[42]
                , (RelativeLayout) bindings[36]
                , (TextView) bindings[40]
                , (RelativeLayout) bindings[37]
                , (TextView) bindings[38]
                , (TextView) bindings[41]
                , (RelativeLayout) bindings[63]
                , (LinearLayout) bindings[29]
                , (TextView) bindings[6]
                , (ImageView) bindings[21]
                , (Button) bindings[75]
                , (View) bindings[2]
                , (ImageView) bindings[28]
                , (RelativeLayout) bindings[26]
                , (TextView) bindings[27]
                , (TextView) bindings[18]
                , (ImageView) bindings[31]
                , (ImageView) bindings[49]
                , (ImageView) bindings[53]
                , (ImageView) bindings[58]
                , (ImageView) bindings[60]
                , (LinearLayout) bindings[10]
                , (RelativeLayout) bindings[48]
                , (RelativeLayout) bindings[57]
                , (RelativeLayout) bindings[35]
                , (LinearLayout) bindings[19]
                , (RelativeLayout) bindings[43]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[71]
                , (RelativeLayout) bindings[65]
                , (TextView) bindings[56]
                , (ImageView) bindings[24]
                , (ImageView) bindings[23]
                , (FlowLayout) bindings[61]
                , (TextView) bindings[25]
                , (RelativeLayout) bindings[20]
                , (TextView) bindings[22]
                , (ImageView) bindings[12]
                , (RelativeLayout) bindings[76]
                , (RecyclerView) bindings[44]
                , (TextView) bindings[54]
                , (TextView) bindings[55]
                , (TextView) bindings[52]
                , (RelativeLayout) bindings[51]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (ConstraintLayout) bindings[3]
                , (RelativeLayout) bindings[46]
                , (TextView) bindings[47]
                , (RecyclerView) bindings[66]
                , (RelativeLayout) bindings[62]
                , (TextView) bindings[64]
                , (LinearLayout) bindings[70]
                , (RelativeLayout) bindings[67]
                , (RelativeLayout) bindings[68]
                , (TextView) bindings[69]
                , (RelativeLayout) bindings[72]
                , (TextView) bindings[73]
                , (TextView) bindings[74]
                , (TextView) bindings[7]
                , (View) bindings[1]
                , (TextView) bindings[50]
                , (TextView) bindings[59]
                , (LinearLayout) bindings[45]
        );
        // Slot 0 holds the root that mapBindings was given, cast to RelativeLayout, so the
        // layout's outermost view must be a RelativeLayout.
        this.mRootView = (RelativeLayout) bindings[0];
        // Clears the root's plain tag only after mapBindings has finished reading the tree.
        this.mRootView.setTag(null);
        // Links the root view to this binding so code holding only the view can reach it. This
        // runs after every reference is assigned.
        setRootTag(root);
        // Runs last, so the first rebind is requested only once all references and the root tag
        // are in place. It also turns the initial -1 into 1.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The lock keeps the read and the reset atomic against invalidateAll running on another
        // thread.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Zeroing is the whole effect of a pass. Once the flags are 0, hasPendingBindings
            // reports false until the next invalidateAll.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, whether it is the initial -1 or the 1 set by
            // invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Called outside the lock. The pass it schedules ends in executeBindings clearing the
        // flag.
        requestRebind();
    }
}
