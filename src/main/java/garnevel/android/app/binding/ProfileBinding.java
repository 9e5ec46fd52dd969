package garnevel.android.app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Base binding for the profile and address form. Every view is a public final field set once, so
 * callers read the fields directly and never replace them. Go by the declared types rather than
 * the names: citySpinner is an EditText and spinner is a LinearLayout.
 */
public abstract class ProfileBinding extends LayoutBinding {
    /**
     * The Add new address.
     */
    // fields
    public final TextView addNewAddress;
    /**
     * The Address info card.
     */
    public final View addressInfoCard;
    /**
     * The Address text.
     */
    public final EditText addressText;
    /**
     * The Address text 3.
     */
    public final EditText addressText3;
    /**
     * The Address text 5.
     */
    public final EditText addressText5;
    /**
     * The City spinner.
     */
    public final EditText citySpinner;
    /**
     * The Ll address.
     */
    public final LinearLayout llAddress;
    /**
     * The Ll address text input layout.
     */
    public final TextInputLayout llAddressTextInputLayout;
    /**
     * The Ll city.
     */
    public final LinearLayout llCity;
    /**
     * The Ll city text input layout.
     */
    public final TextInputLayout llCityTextInputLayout;
    /**
     * The Ll state.
     */
    public final LinearLayout llState;
    /**
     * The Ll state text input layout.
     */
    public final TextInputLayout llStateTextInputLayout;
    /**
     * The Parentlayout.
     */
    public final RelativeLayout parentlayout;
    /**
     * The Spinner.
     */
    public final LinearLayout spinner;
    /**
     * The Ll pincode text input layout.
     */
    public final TextInputLayout llPincodeTextInputLayout;
    /**
     * The Profile image.
     */
    public final ImageView profileImage;
    /**
     * The Tv address hint .
     */
    public final TextView tvAddressHint;
    /**
     * The Tv city hint.
     */
    public final TextView tvCityHint;
    /**
     * The Tv state hint.
     */
    public final TextView tvStateHint;
    /**
     * The Tv zipcode hint.
     */
    public final TextView tvZipcodeHint;

    /**
     * Parameters map one to one onto the fields in the same order. Where two parameters share a
     * type, a subclass that swaps them puts views into the wrong fields with no error. The leading
     * count is passed on to ViewDataBinding as the number of observable local fields.
     */
    protected ProfileBinding(Object bindingComponent, View root, int localFieldCount, TextView addNewAddress, View addressInfoCard, EditText addressText, EditText addressText3, EditText addressText5, EditText citySpinner, LinearLayout llAddress, TextInputLayout llAddressTextInputLayout, LinearLayout llCity, TextInputLayout llCityTextInputLayout, LinearLayout llState, TextInputLayout llStateTextInputLayout, RelativeLayout parentlayout, LinearLayout spinner, TextInputLayout llPincodeTextInputLayout, ImageView profileImage, TextView tvAddressHint, TextView tvCityHint, TextView tvStateHint, TextView tvZipcodeHint) {
        super(bindingComponent, root, localFieldCount);
        this.addNewAddress = addNewAddress;
        this.addressInfoCard = addressInfoCard;
        this.addressText = addressText;
        this.addressText3 = addressText3;
        this.addressText5 = addressText5;
        this.citySpinner = citySpinner;
        this.llAddress = llAddress;
        this.llAddressTextInputLayout = llAddressTextInputLayout;
        this.llCity = llCity;
        this.llCityTextInputLayout = llCityTextInputLayout;
        this.llState = llState;
        this.llStateTextInputLayout = llStateTextInputLayout;
        this.parentlayout = parentlayout;
        this.spinner = spinner;
        this.llPincodeTextInputLayout = llPincodeTextInputLayout;
        this.profileImage = profileImage;
        this.tvAddressHint = tvAddressHint;
        this.tvCityHint = tvCityHint;
        this.tvStateHint = tvStateHint;
        this.tvZipcodeHint = tvZipcodeHint;
    }
}
