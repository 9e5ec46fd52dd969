/*
 * Maps Android data-binding layout resource ids to generated binding classes for seventeen
 * layouts. A static table turns each R.layout id into a local code from 1 to 17. getDataBinder
 * switches on that code, checks that the inflated root view carries the matching "layout/<name>_0"
 * tag, and constructs the binding. getLayoutId runs the same table backwards through TAGS, and
 * collectDependencies lists further mappers for the data-binding runtime to consult. Layouts not
 * in the table give null or 0, so another mapper can answer for them.
 */
package garnevel.android.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import garnevel.android.app.binding.ActivityBarcodeMainBinding;
import garnevel.android.app.binding.ActivitySinglePageBinding;
import garnevel.android.app.binding.FragmentAddressShippingCheckoutBinding;
import garnevel.android.app.binding.FragmentCompleteCheckoutBinding;
import garnevel.android.app.binding.FragmentEditProfileInfoBinding;
import garnevel.android.app.binding.FragmentMyOrdersBinding;
import garnevel.android.app.binding.FragmentPaymentOptionsCheckoutBinding;
import garnevel.android.app.binding.FragmentPaymentOptionsDialogBinding;
import garnevel.android.app.binding.FragmentPaymentResultBinding;
import garnevel.android.app.binding.FragmentPullNotificationsBinding;
import garnevel.android.app.binding.FragmentSettingsBinding;
import garnevel.android.app.binding.FragmentSummaryCheckoutBinding;
import garnevel.android.app.binding.FragmentVariantChooserBinding;
import garnevel.android.app.binding.OnePageCheckoutBinding;
import garnevel.android.app.binding.VariantPickerBinding;
import garnevel.android.app.databinding.SettingsFragmentBinding;
import plobalapps.android.ui.binding.ErrorScreenBinding;

/**
 * Every lookup first translates the R.layout id to a local code, so getDataBinder can switch on
 * the constants below and TAGS can be indexed by code minus one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local codes run from 1 to 17; 0 stays unused because SparseIntArray.get returns 0 for an
     * unknown key, which means "not mapped here".
     */
    private static final int LAYOUT_ACTIVITYBARCODEMAIN = 1;
    private static final int LAYOUT_ACTIVITYSINGLEPAGE = 2;
    private static final int LAYOUT_FRAGMENTADDRESSSHIPPINGCHECKOUT = 3;
    private static final int LAYOUT_FRAGMENTCOMPLETECHECKOUT = 4;
    private static final int LAYOUT_FRAGMENTEDITPROFILEINFO = 5;
    private static final int LAYOUT_FRAGMENTMYORDERS = 6;
    private static final int LAYOUT_FRAGMENTPAYMENTOPTIONSCHECKOUT = 7;
    private static final int LAYOUT_FRAGMENTPAYMENTOPTIONSDIALOG = 8;
    private static final int LAYOUT_FRAGMENTPULLNOTIFICATIONS = 9;
    private static final int LAYOUT_FRAGMENTSETTINGS = 10;
    private static final int LAYOUT_FRAGMENTSUMMARYCHECKOUT = 11;
    private static final int LAYOUT_FRAGMENTVARIANTCHOOSER = 12;
    private static final int LAYOUT_ONEPAGECHECKOUT = 13;
    /**
     * The binding for this code comes from a UI library package rather than the app's binding
     * package, but it is looked up and tag-checked the same way.
     */
    private static final int LAYOUT_ERRORSCREEN = 14;
    private static final int LAYOUT_FRAGMENTPAYMENTRESULT = 15;
    /**
     * This binding class sits in the app's databinding package, unlike most others here, yet
     * follows the same tag rule.
     */
    private static final int LAYOUT_SETTINGSFRAGMENT = 16;
    private static final int LAYOUT_VARIANTPICKER = 17;

    /**
     * The root tag of each mapped layout, by local code (code 1 first).
     */
    private static final String[] TAGS = {
            "layout/activity_barcode_main_0",
            "layout/activity_single_page_0",
            "layout/fragment_address_shipping_checkout_0",
            "layout/fragment_complete_checkout_0",
            "layout/fragment_edit_profile_info_0",
            "layout/fragment_my_orders_0",
            "layout/fragment_payment_options_checkout_0",
            "layout/fragment_payment_options_dialog_0",
            "layout/fragment_pull_notifications_0",
            "layout/fragment_settings_0",
            "layout/fragment_summary_checkout_0",
            "layout/fragment_variant_chooser_0",
            "layout/one_page_checkout_0",
            "layout/error_screen_0",
            "layout/fragment_payment_result_0",
            "layout/settings_fragment_0",
            "layout/variant_picker_0",
    };

    /**
     * Capacity 17 matches the puts below; a new layout needs a constant, a tag, a put and a case
     * in getDataBinder.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(17);

    static {
        // Each put links one R.layout id to its local code. Codes must stay unique and equal to
        // the matching TAGS position plus one, because getLayoutId relies on that. SparseIntArray
        // keeps keys sorted, so the order of the puts does not fix the order getLayoutId walks
        // them in.
        layoutIds.put(garnevel.android.app.R.layout.activity_barcode_main, LAYOUT_ACTIVITYBARCODEMAIN);
        layoutIds.put(garnevel.android.app.R.layout.activity_single_page, LAYOUT_ACTIVITYSINGLEPAGE);
        layoutIds.put(garnevel.android.app.R.layout.fragment_address_shipping_checkout, LAYOUT_FRAGMENTADDRESSSHIPPINGCHECKOUT);
        layoutIds.put(garnevel.android.app.R.layout.fragment_complete_checkout, LAYOUT_FRAGMENTCOMPLETECHECKOUT);
        layoutIds.put(garnevel.android.app.R.layout.fragment_edit_profile_info, LAYOUT_FRAGMENTEDITPROFILEINFO);
        layoutIds.put(garnevel.android.app.R.layout.fragment_my_orders, LAYOUT_FRAGMENTMYORDERS);
        layoutIds.put(garnevel.android.app.R.layout.fragment_payment_options_checkout, LAYOUT_FRAGMENTPAYMENTOPTIONSCHECKOUT);
        layoutIds.put(garnevel.android.app.R.layout.fragment_payment_options_dialog, LAYOUT_FRAGMENTPAYMENTOPTIONSDIALOG);
        layoutIds.put(garnevel.android.app.R.layout.fragment_pull_notifications, LAYOUT_FRAGMENTPULLNOTIFICATIONS);
        layoutIds.put(garnevel.android.app.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
        layoutIds.put(garnevel.android.app.R.layout.fragment_summary_checkout, LAYOUT_FRAGMENTSUMMARYCHECKOUT);
        layoutIds.put(garnevel.android.app.R.layout.fragment_variant_chooser, LAYOUT_FRAGMENTVARIANTCHOOSER);
        layoutIds.put(garnevel.android.app.R.layout.one_page_checkout, LAYOUT_ONEPAGECHECKOUT);
        layoutIds.put(garnevel.android.app.R.layout.error_screen, LAYOUT_ERRORSCREEN);
        layoutIds.put(garnevel.android.app.R.layout.fragment_payment_result, LAYOUT_FRAGMENTPAYMENTRESULT);
        layoutIds.put(garnevel.android.app.R.layout.settings_fragment, LAYOUT_SETTINGSFRAGMENT);
        layoutIds.put(garnevel.android.app.R.layout.variant_picker, LAYOUT_VARIANTPICKER);
    }

    /**
     * Builds the binding for one inflated root view. For a mapped id the root must carry a tag: a
     * null tag raises RuntimeException, and a tag for another layout raises
     * IllegalArgumentException, so no binding class is built on a view from a different layout.
     * Example: R.layout.fragment_my_orders gives code 6, the case demands the tag
     * "layout/fragment_my_orders_0", and a FragmentMyOrdersBinding wrapping the view is returned.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the id is known to be mapped, so views from layouts that
            // other mappers serve need no tag here.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares with equals on the literal, so a tag that is not a String never
            // matches and ends in the IllegalArgumentException.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYBARCODEMAIN: {
                    if ("layout/activity_barcode_main_0".equals(tag)) {
                        return new ActivityBarcodeMainBinding(component, view);
                    }
                    // The message includes the received tag, which names the layout the view
                    // actually came from.
                    throw new IllegalArgumentException("The tag for activity_barcode_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSINGLEPAGE: {
                    if ("layout/activity_single_page_0".equals(tag)) {
                        return new ActivitySinglePageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_single_page is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTADDRESSSHIPPINGCHECKOUT: {
                    if ("layout/fragment_address_shipping_checkout_0".equals(tag)) {
                        return new FragmentAddressShippingCheckoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_address_shipping_checkout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCOMPLETECHECKOUT: {
                    if ("layout/fragment_complete_checkout_0".equals(tag)) {
                        return new FragmentCompleteCheckoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_complete_checkout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTEDITPROFILEINFO: {
                    if ("layout/fragment_edit_profile_info_0".equals(tag)) {
                        return new FragmentEditProfileInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_edit_profile_info is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMYORDERS: {
                    if ("layout/fragment_my_orders_0".equals(tag)) {
                        return new FragmentMyOrdersBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_orders is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPAYMENTOPTIONSCHECKOUT: {
                    if ("layout/fragment_payment_options_checkout_0".equals(tag)) {
                        return new FragmentPaymentOptionsCheckoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_payment_options_checkout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPAYMENTOPTIONSDIALOG: {
                    if ("layout/fragment_payment_options_dialog_0".equals(tag)) {
                        return new FragmentPaymentOptionsDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_payment_options_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPULLNOTIFICATIONS: {
                    if ("layout/fragment_pull_notifications_0".equals(tag)) {
                        return new FragmentPullNotificationsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pull_notifications is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSETTINGS: {
                    if ("layout/fragment_settings_0".equals(tag)) {
                        return new FragmentSettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSUMMARYCHECKOUT: {
                    if ("layout/fragment_summary_checkout_0".equals(tag)) {
                        return new FragmentSummaryCheckoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_summary_checkout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTVARIANTCHOOSER: {
                    if ("layout/fragment_variant_chooser_0".equals(tag)) {
                        return new FragmentVariantChooserBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_variant_chooser is invalid. Received: " + tag);
                }
                case  LAYOUT_ONEPAGECHECKOUT: {
                    if ("layout/one_page_checkout_0".equals(tag)) {
                        return new OnePageCheckoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for one_page_checkout is invalid. Received: " + tag);
                }
                case  LAYOUT_ERRORSCREEN: {
                    if ("layout/error_screen_0".equals(tag)) {
                        // Built here because error_screen's id is in the table, even though the
                        // class belongs to another package.
                        return new ErrorScreenBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for error_screen is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPAYMENTRESULT: {
                    if ("layout/fragment_payment_result_0".equals(tag)) {
                        return new FragmentPaymentResultBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_payment_result is invalid. Received: " + tag);
                }
                case  LAYOUT_SETTINGSFRAGMENT: {
                    if ("layout/settings_fragment_0".equals(tag)) {
                        return new SettingsFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_VARIANTPICKER: {
                    if ("layout/variant_picker_0".equals(tag)) {
                        return new VariantPickerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for variant_picker is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for unmapped ids; every one of the seventeen cases either returns a binding
        // or throws.
        return null;
    }

    /**
     * Variant for layouts that inflate to several root views. A null or empty array gives null.
     * For a mapped id it only checks that the first root has a tag, and no case builds a binding
     * from several roots, so every path that does not throw ends in null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is inspected; the check above guarantees the array is not empty.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Returns two mappers in order: the base-adapters mapper and a new instance of this same
     * class. The initial capacity of 2 matches the two adds.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new garnevel.android.app.DataBinderMapperImpl());
        return result;
    }

    /**
     * Reverse lookup from a root tag to its R.layout id. It walks the table by index, turns each
     * stored code into a TAGS index, and returns the key of the first match. An unknown or null
     * tag returns 0, because equals against null is false. Example: "layout/error_screen_0"
     * matches the entry whose value is 14, since TAGS[13] holds that string, and
     * R.layout.error_screen is returned.
     */
    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < layoutIds.size(); i++) {
            // Codes start at 1 while TAGS starts at 0, hence the minus one; a code of 0 stored in
            // the table would index -1 and throw.
            if (TAGS[layoutIds.valueAt(i) - 1].equals(tag)) {
                return layoutIds.keyAt(i);
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The layouts declare no variables, so BR holds only _all (0).
        return localId == 0 ? "_all" : null;
    }
}
