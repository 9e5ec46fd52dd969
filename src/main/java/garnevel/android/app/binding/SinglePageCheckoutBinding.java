/*
 * Holds the single page checkout layout's views as public final fields, each filled once by the
 * protected constructor from the argument in the same place. It adds no behaviour to
 * LayoutBinding, so it has no variables and ignores field changes. Subclasses supply the views and
 * the local field count. In many places a field's name does not match its declared type, as with
 * tvAddCustomerPromoHeader typed ImageView, so the declared type, not the name, says what each
 * view is.
 */
package garnevel.android.app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import plobalapps.android.baselib.customView.FlowLayout;

/**
 * Base binding of the single page checkout layout: one field per mapped view, named for its id and
 * typed as ActivitySinglePageBinding casts it, in the order of that class's constructor call.
 */
public abstract class SinglePageCheckoutBinding extends LayoutBinding {

    /**
     * Callers must keep the constructor's parameter order exactly: many neighbouring parameters
     * share a type, so swapping two TextView or two RelativeLayout arguments still compiles and
     * binds the wrong views.
     */
    public final ImageView tvAddCustomerPromoHeader;
    public final TextView tvCustomerPromo;
    public final TextView ivAddPromoIcon;
    public final RelativeLayout rlPromoCode;
    public final ImageView alPincodeText;
    public final ImageView rlPincodeText;
    public final RelativeLayout alAddAddress;
    public final TextView alAddTelephone;
    public final TextView rlTelephoneHeader;
    public final RelativeLayout rlLocationtext;
    public final TextView tvPincodeHeader;
    public final ImageView tvAddSellerPromoHeader;
    /**
     * The only ProgressBar among these views.
     */
    public final ProgressBar ivTotalCheckIcon;
    public final RelativeLayout rlSellerPromoCode;
    public final TextView tvSellerPromo;
    public final RelativeLayout ivSellerCheckIcon;
    public final TextView ivAddSellerPromoIcon;
    public final TextView rlAddShippingCharges;
    public final RelativeLayout rlShoppingcartIcon;
    public final LinearLayout rlPromoCode1Text;
    public final TextView singlePageAddressName;
    public final ImageView rlStateHeader;
    /**
     * The only Button. If a view's class changes in the layout, its type here and the subclass's
     * cast must change together, or the cast throws ClassCastException when the binding is
     * created.
     */
    public final Button tvButton;
    /**
     * Typed as plain View, like singlePageDivider, so only View methods are available without a
     * cast.
     */
    public final View lyAddress1;
    public final ImageView rlPromoCode1Header;
    public final RelativeLayout alAddCitySpinner;
    public final TextView lyPromoCode;
    public final TextView rlTelephoneText;
    public final ImageView ivCustomerCheckIcon;
    public final ImageView rlSellerPromo;
    public final ImageView tvSellerValue;
    public final ImageView tvShippingMethod;
    public final ImageView tvValueShippingTitle;
    public final LinearLayout tvLocationtext;
    public final RelativeLayout rlPromoCodeReedem;
    public final RelativeLayout tvShippingPrice;
    public final RelativeLayout llPromoLayout;
    public final LinearLayout alTelephoneText;
    public final RelativeLayout ivCheckoutIcon;
    public final RelativeLayout tvLocation;
    public final RelativeLayout rlPaymentModeButton;
    public final RelativeLayout rlItemsInCart;
    public final TextView llShippingDetails;
    public final ImageView rlCityHeader;
    public final ImageView tvStateBuilder;
    /**
     * The one custom view, from the baselib customView package.
     */
    public final FlowLayout ivExternalPaymentIcon3;
    public final TextView tvCityTitle;
    public final RelativeLayout tvAddTelephone;
    public final TextView alAddState;
    public final ImageView alPincode;
    public final RelativeLayout lyCart;
    /**
     * One of two RecyclerViews, with singlePageCartList; each needs its own adapter and layout
     * manager from the code that uses the binding before it shows items.
     */
    public final RecyclerView checkOutRecyclerview;
    public final TextView ivExternalPaymentIcon1;
    public final TextView rlAddShippingChargesData;
    public final TextView tvSellerDiscountTitle;
    public final RelativeLayout ivExternalPaymentIcon;
    public final TextView tvAddressTitle;
    public final TextView tvShippingAddressText;
    /**
     * The only ConstraintLayout.
     */
    public final ConstraintLayout tvNoAddressMessage;
    public final RelativeLayout tvOrderPreview1;
    public final TextView rlPromoCodeData;
    public final RecyclerView singlePageCartList;
    public final RelativeLayout tvShippingValue;
    public final TextView rlTotalAmountData;
    public final LinearLayout tvValueCartTitle;
    public final RelativeLayout rlTotalAmount;
    public final RelativeLayout tvTotalCart;
    public final TextView tvTotalCost;
    public final RelativeLayout tvPaymentTitle;
    public final TextView tvPaymentText;
    public final TextView tvPaypalIcon;
    public final TextView rlAddAddress;
    public final View singlePageDivider;
    public final TextView tvValueIvValue;
    public final TextView rlShippingCharges;
    /**
     * Last of the 76 view fields; the constructor takes these 76 after the three arguments it
     * hands to LayoutBinding.
     */
    public final LinearLayout tvOrderPreview;

    /**
     * Protected, so only subclasses create it. Nothing here checks the views for null; whatever
     * the subclass passes is stored as is.
     */
    protected SinglePageCheckoutBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView tvAddCustomerPromoHeader
            , TextView tvCustomerPromo
            , TextView ivAddPromoIcon
            , RelativeLayout rlPromoCode
            , ImageView alPincodeText
            , ImageView rlPincodeText
            , RelativeLayout alAddAddress
            , TextView alAddTelephone
            , TextView rlTelephoneHeader
            , RelativeLayout rlLocationtext
            , TextView tvPincodeHeader
            , ImageView tvAddSellerPromoHeader
            , ProgressBar ivTotalCheckIcon
            , RelativeLayout rlSellerPromoCode
            , TextView tvSellerPromo
            , RelativeLayout ivSellerCheckIcon
            , TextView ivAddSellerPromoIcon
            , TextView rlAddShippingCharges
            , RelativeLayout rlShoppingcartIcon
            , LinearLayout rlPromoCode1Text
            , TextView singlePageAddressName
            , ImageView rlStateHeader
            , Button tvButton
            , View lyAddress1
            , ImageView rlPromoCode1Header
            , RelativeLayout alAddCitySpinner
            , TextView lyPromoCode
            , TextView rlTelephoneText
            , ImageView ivCustomerCheckIcon
            , ImageView rlSellerPromo
            , ImageView tvSellerValue
            , ImageView tvShippingMethod
            , ImageView tvValueShippingTitle
            , LinearLayout tvLocationtext
            , RelativeLayout rlPromoCodeReedem
            , RelativeLayout tvShippingPrice
            , RelativeLayout llPromoLayout
            , LinearLayout alTelephoneText
            , RelativeLayout ivCheckoutIcon
            , RelativeLayout tvLocation
            , RelativeLayout rlPaymentModeButton
            , RelativeLayout rlItemsInCart
            , TextView llShippingDetails
            , ImageView rlCityHeader
            , ImageView tvStateBuilder
            , FlowLayout ivExternalPaymentIcon3
            , TextView tvCityTitle
            , RelativeLayout tvAddTelephone
            , TextView alAddState
            , ImageView alPincode
            , RelativeLayout lyCart
            , RecyclerView checkOutRecyclerview
            , TextView ivExternalPaymentIcon1
            , TextView rlAddShippingChargesData
            , TextView tvSellerDiscountTitle
            , RelativeLayout ivExternalPaymentIcon
            , TextView tvAddressTitle
            , TextView tvShippingAddressText
            , ConstraintLayout tvNoAddressMessage
            , RelativeLayout tvOrderPreview1
            , TextView rlPromoCodeData
            , RecyclerView singlePageCartList
            , RelativeLayout tvShippingValue
            , TextView rlTotalAmountData
            , LinearLayout tvValueCartTitle
            , RelativeLayout rlTotalAmount
            , RelativeLayout tvTotalCart
            , TextView tvTotalCost
            , RelativeLayout tvPaymentTitle
            , TextView tvPaymentText
            , TextView tvPaypalIcon
            , TextView rlAddAddress
            , View singlePageDivider
            , TextView tvValueIvValue
            , TextView rlShippingCharges
            , LinearLayout tvOrderPreview
    ) {
        // localFieldCount goes straight to ViewDataBinding; LayoutBinding's onFieldChange returns
        // false, so field changes are not reported as needing a rebind.
        super(bindingComponent, root, localFieldCount);
        // Each final field must be assigned exactly once in this constructor for the class to
        // compile, so adding a view means adding a field, a parameter and an assignment together.
        this.tvAddCustomerPromoHeader = tvAddCustomerPromoHeader;
        this.tvCustomerPromo = tvCustomerPromo;
        this.ivAddPromoIcon = ivAddPromoIcon;
        this.rlPromoCode = rlPromoCode;
        this.alPincodeText = alPincodeText;
        this.rlPincodeText = rlPincodeText;
        this.alAddAddress = alAddAddress;
        this.alAddTelephone = alAddTelephone;
        this.rlTelephoneHeader = rlTelephoneHeader;
        this.rlLocationtext = rlLocationtext;
        this.tvPincodeHeader = tvPincodeHeader;
        this.tvAddSellerPromoHeader = tvAddSellerPromoHeader;
        this.ivTotalCheckIcon = ivTotalCheckIcon;
        this.rlSellerPromoCode = rlSellerPromoCode;
        this.tvSellerPromo = tvSellerPromo;
        this.ivSellerCheckIcon = ivSellerCheckIcon;
        this.ivAddSellerPromoIcon = ivAddSellerPromoIcon;
        this.rlAddShippingCharges = rlAddShippingCharges;
        this.rlShoppingcartIcon = rlShoppingcartIcon;
        this.rlPromoCode1Text = rlPromoCode1Text;
        this.singlePageAddressName = singlePageAddressName;
        this.rlStateHeader = rlStateHeader;
        this.tvButton = tvButton;
        this.lyAddress1 = lyAddress1;
        this.rlPromoCode1Header = rlPromoCode1Header;
        this.alAddCitySpinner = alAddCitySpinner;
        this.lyPromoCode = lyPromoCode;
        this.rlTelephoneText = rlTelephoneText;
        this.ivCustomerCheckIcon = ivCustomerCheckIcon;
        this.rlSellerPromo = rlSellerPromo;
        this.tvSellerValue = tvSellerValue;
        this.tvShippingMethod = tvShippingMethod;
        this.tvValueShippingTitle = tvValueShippingTitle;
        this.tvLocationtext = tvLocationtext;
        this.rlPromoCodeReedem = rlPromoCodeReedem;
        this.tvShippingPrice = tvShippingPrice;
        this.llPromoLayout = llPromoLayout;
        this.alTelephoneText = alTelephoneText;
        this.ivCheckoutIcon = ivCheckoutIcon;
        this.tvLocation = tvLocation;
        this.rlPaymentModeButton = rlPaymentModeButton;
        this.rlItemsInCart = rlItemsInCart;
        this.llShippingDetails = llShippingDetails;
        this.rlCityHeader = rlCityHeader;
        this.tvStateBuilder = tvStateBuilder;
        this.ivExternalPaymentIcon3 = ivExternalPaymentIcon3;
        this.tvCityTitle = tvCityTitle;
        this.tvAddTelephone = tvAddTelephone;
        this.alAddState = alAddState;
        this.alPincode = alPincode;
        this.lyCart = lyCart;
        this.checkOutRecyclerview = checkOutRecyclerview;
        this.ivExternalPaymentIcon1 = ivExternalPaymentIcon1;
        this.rlAddShippingChargesData = rlAddShippingChargesData;
        this.tvSellerDiscountTitle = tvSellerDiscountTitle;
        this.ivExternalPaymentIcon = ivExternalPaymentIcon;
        this.tvAddressTitle = tvAddressTitle;
        this.tvShippingAddressText = tvShippingAddressText;
        this.tvNoAddressMessage = tvNoAddressMessage;
        this.tvOrderPreview1 = tvOrderPreview1;
        this.rlPromoCodeData = rlPromoCodeData;
        this.singlePageCartList = singlePageCartList;
        this.tvShippingValue = tvShippingValue;
        this.rlTotalAmountData = rlTotalAmountData;
        this.tvValueCartTitle = tvValueCartTitle;
        this.rlTotalAmount = rlTotalAmount;
        this.tvTotalCart = tvTotalCart;
        this.tvTotalCost = tvTotalCost;
        this.tvPaymentTitle = tvPaymentTitle;
        this.tvPaymentText = tvPaymentText;
        this.tvPaypalIcon = tvPaypalIcon;
        this.rlAddAddress = rlAddAddress;
        this.singlePageDivider = singlePageDivider;
        this.tvValueIvValue = tvValueIvValue;
        this.rlShippingCharges = rlShippingCharges;
        // Unlike the concrete bindings in this package, this constructor calls neither setRootTag
        // nor invalidateAll.
        this.tvOrderPreview = tvOrderPreview;
    }
}
