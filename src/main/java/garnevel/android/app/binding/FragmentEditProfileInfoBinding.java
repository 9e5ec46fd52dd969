/*
 * Binds the edit-profile layout's views into the fields declared by ProfileBinding. mapBindings
 * fills 20 slots: the root at slot 0 plus 19 ids. The private constructor casts each slot and
 * passes it in ProfileBinding's parameter order. There is no separate root field; the root arrives
 * as ProfileBinding.parentlayout. mDirtyFlags is set by invalidateAll, cleared by executeBindings
 * and read by hasPendingBindings, always under synchronized(this).
 */
package garnevel.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import garnevel.android.app.R;

public class FragmentEditProfileInfoBinding extends ProfileBinding {

    /**
     * The included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The view ids mapped to binding indexes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ly_address1, 1);
        sViewsWithIds.put(R.id.address_info_card, 2);
        sViewsWithIds.put(R.id.tv_address_hint, 3);
        sViewsWithIds.put(R.id.addressText, 4);
        sViewsWithIds.put(R.id.ll_address_text_input_layout, 5);
        sViewsWithIds.put(R.id.address_text3, 6);
        sViewsWithIds.put(R.id.tv_city_hint, 7);
        sViewsWithIds.put(R.id.address_text5, 8);
        sViewsWithIds.put(R.id.ll_city, 9);
        sViewsWithIds.put(R.id.ll_city_text_input_layout, 10);
        sViewsWithIds.put(R.id.tv_zipcode_hint, 11);
        sViewsWithIds.put(R.id.address_text, 12);
        sViewsWithIds.put(R.id.ll_pincode_text_input_layout, 13);
        sViewsWithIds.put(R.id.spinner, 14);
        sViewsWithIds.put(R.id.tv_state_hint, 15);
        sViewsWithIds.put(R.id.city_spinner, 16);
        sViewsWithIds.put(R.id.ll_state_text_input_layout, 17);
        sViewsWithIds.put(R.id.profile_image, 18);
        // Slot 19 is the highest index, hence the count of 20 in the public constructor.
        sViewsWithIds.put(R.id.rl_edit_profile_info, 19);
    }

    /**
     * Starts at -1, so the binding reads as pending even before the constructor's invalidateAll
     * sets it to 1.
     */
    private long mDirtyFlags = -1;

    public FragmentEditProfileInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 20 covers the root at slot 0 plus slots 1 to 19. There are no included
        // layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    /**
     * Arguments follow ProfileBinding's constructor order, not slot order. For example, slot 19
     * (rl_edit_profile_info) becomes addNewAddress and must be a TextView, and slot 0 becomes
     * parentlayout.
     */
    private FragmentEditProfileInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. Each cast must match the real view type; for example, slots 14, 6, 10
        // and 18 must be EditText instances, or construction throws ClassCastException.
        super(bindingComponent, root,
                0
                , (TextView) bindings[19]
                , (View) bindings[1]
                , (EditText) bindings[14]
                , (EditText) bindings[6]
                , (EditText) bindings[10]
                , (EditText) bindings[18]
                , (LinearLayout) bindings[11]
                , (TextInputLayout) bindings[13]
                , (LinearLayout) bindings[3]
                , (TextInputLayout) bindings[5]
                , (LinearLayout) bindings[7]
                , (TextInputLayout) bindings[9]
                , (RelativeLayout) bindings[0]
                , (LinearLayout) bindings[15]
                , (TextInputLayout) bindings[17]
                , (ImageView) bindings[2]
                , (TextView) bindings[12]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[16]
        );
        // parentlayout holds slot 0, the root, so this clears the root's plain tag after
        // mapBindings has read the tree.
        this.parentlayout.setTag(null);
        setRootTag(root);
        // Runs last and sets the flags to 1, then requests the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting is all a pass does, because the layout binds no expressions.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, -1 or 1, means a pass is still due.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Called after the lock is released.
        requestRebind();
    }
}
