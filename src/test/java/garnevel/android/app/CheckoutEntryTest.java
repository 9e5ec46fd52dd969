/*
 * Robolectric tests for checkout's entry screens: the guest e-mail form in GuestLoginActivity, and
 * guest addresses added, edited, chosen and deleted through AddressListDialog and
 * AddressFormDialog, plus the customer address screen, EditAddressActivity. Forms are built
 * asynchronously, so each test uses settle to wait for rows or fragments before touching them. The
 * helpers shown, find, row, type and choose locate the newest added dialog fragment and the form
 * row whose input hint matches a label. Each save in the address form closes it and shows a new
 * AddressListDialog, which is why the tests find the list again after every save. The customer
 * test must create a customer first, because without one the address screen refuses access.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.service.CustomerCreateRequest;
import garnevel.android.app.activities.EditAddressActivity;
import garnevel.android.app.activities.GuestLoginActivity;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.checkout.AddressListDialog;
import garnevel.android.app.checkout.AddressFormDialog;
import plobalapps.android.baselib.listener.ResultListener;

/**
 * Checkout's entry: the guest's e-mail; the guest's addresses added, edited, chosen, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutEntryTest {

    /**
     * Used both as the guest's e-mail and as the e-mail given to the address list, so the
     * addresses belong to that guest.
     */
    private static final String GUEST = "ann@example.com";
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
        // The customer is read from this run's settings, not kept from an earlier test class.
        SDKUtility.getInstance(context);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Same wait as in CartTest: up to 150 rounds of 100 ms of looper time plus a 10 ms sleep,
        // with no failure on its own when time runs out, and a final idle.
        for (int step = 0; step < 150 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aGuestGivesAValidEmail() throws Exception {
        // The amount is passed in so the test can check that the result intent hands it back
        // unchanged.
        Intent intent = new Intent(context, GuestLoginActivity.class).putExtra("payment_amount", 51f);
        GuestLoginActivity guest = Robolectric.buildActivity(GuestLoginActivity.class, intent).setup().get();
        ViewGroup form = guest.findViewById(R.id.guest_form);
        // The form's fields are added asynchronously; its first child is the e-mail input.
        settle(() -> form.getChildCount() > 0);
        EditText email = (EditText) form.getChildAt(0);

        guest.findViewById(R.id.guest).performClick();
        // An empty e-mail gives the required-field error, with "E-mail" as the field name.
        assertEquals(context.getString(R.string.field_required, "E-mail"), String.valueOf(email.getError()));
        email.setText("ann.example.com");
        guest.findViewById(R.id.guest).performClick();
        // Text without an @ is rejected as invalid and the activity stays open.
        assertEquals(context.getString(R.string.invalid_email), String.valueOf(email.getError()));
        assertFalse(guest.isFinishing());

        email.setText(GUEST);
        guest.findViewById(R.id.guest).performClick();
        // A valid e-mail finishes the screen with RESULT_OK and returns both the e-mail and the
        // amount, 51f.
        assertTrue(guest.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(guest).getResultCode());
        Intent result = Shadows.shadowOf(guest).getResultIntent();
        assertEquals(GUEST, result.getStringExtra(context.getString(R.string.guest_email)));
        assertEquals(51f, result.getFloatExtra("payment_amount", 0), 0);
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws InterruptedException {
        settle(() -> find(activity, type) != null);
        // May return null if no such fragment was added in time; the caller's next use then fails.
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Searches from the end of the list, so the newest added fragment of the type wins over an
        // older one still in the manager.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i)) && fragments.get(i).isAdded()) {
                return type.cast(fragments.get(i));
            }
        }
        return null;
    }

    /** The form's row of a field, by its label. */
    private static View row(AddressFormDialog form, String label) {
        ViewGroup rows = form.getView().findViewById(R.id.address_form);
        for (int i = 0; i < rows.getChildCount(); i++) {
            EditText input = rows.getChildAt(i).findViewById(R.id.form_field_input);
            // Rows are matched by the input's hint, which carries the field's label.
            if (label.equals(String.valueOf(input.getHint()))) {
                return rows.getChildAt(i);
            }
        }
        // No row with that label fails the test with the label as the message.
        throw new AssertionError(label);
    }

    private static void type(AddressFormDialog form, String label, String text) {
        ((EditText) row(form, label).findViewById(R.id.form_field_input)).setText(text);
    }

    private static void choose(AddressFormDialog form, String label, String item) {
        Spinner list = row(form, label).findViewById(R.id.form_field_spinner);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                // setSelection alone does not call the listener at once, so it is called directly
                // and the form reacts before the next step.
                list.setSelection(i);
                list.getOnItemSelectedListener().onItemSelected(list, null, i, i);
                return;
            }
        }
        // An item missing from the spinner fails the test with that item as the message.
        throw new AssertionError(item);
    }

    private static RecyclerView laidOut(AddressListDialog list) {
        RecyclerView rows = list.getView().findViewById(R.id.address_list);
        // Measured and laid out so the list's rows exist as children and can be clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 800, 2000);
        return rows;
    }

    @Test
    public void aGuestsAddressIsAddedEditedChosenAndDeleted() throws Exception {
        // Opens the Addresses feature (container "7") only to host the dialogs in a visible
        // activity.
        Intent intent = new Intent(context, MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("feature_name", "Addresses").put("container_id", "7").toString());
        MainActivityContainer screen = Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
        AddressListDialog list = new AddressListDialog();
        Bundle args = new Bundle();
        args.putString(context.getString(R.string.guest_email), GUEST);
        // Marks where the list was opened from, which is passed with the guest e-mail in the
        // arguments.
        args.putString("source_screen", "user_profile_page");
        list.setArguments(args);
        list.show(screen.getSupportFragmentManager(), null);
        // A new guest has no addresses, so the empty text is shown once the list loads.
        settle(() -> list.getView() != null && list.getView().findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.empty_text).getVisibility());

        list.getView().findViewById(R.id.addButton).performClick();
        AddressFormDialog form = shown(screen, AddressFormDialog.class);
        settle(() -> form.getView() != null && ((ViewGroup) form.getView().findViewById(R.id.address_form)).getChildCount() > 0);
        // Saving the blank form shows the required-field error on First name.
        form.getView().findViewById(R.id.address_save).performClick();
        EditText firstName = row(form, "First name").findViewById(R.id.form_field_input);
        assertEquals(context.getString(R.string.field_required, "First name"), String.valueOf(firstName.getError()));

        type(form, "First name", "Ann");
        type(form, "Last name", "Lee");
        type(form, "Address", "1 Rue Neuve");
        type(form, "City", "Montreal");
        type(form, "Postal code", "H2X 1Y4");
        // Choosing Canada fills the State spinner with that country's provinces, Ontario first,
        // two in all.
        choose(form, "Country", "Canada");
        Spinner states = row(form, "State").findViewById(R.id.form_field_spinner);
        assertEquals(View.VISIBLE, states.getVisibility());
        assertEquals(2, states.getCount());
        assertEquals("Ontario", states.getItemAtPosition(0));
        choose(form, "State", "Quebec");
        form.getView().findViewById(R.id.address_save).performClick();

        // The save closes the form and a new list is shown, so it is looked up again rather than
        // reused.
        AddressListDialog saved = shown(screen, AddressListDialog.class);
        settle(() -> saved.getView() != null && ((RecyclerView) saved.getView().findViewById(R.id.address_list)).getAdapter() != null);
        RecyclerView rows = laidOut(saved);
        // The adapter reports two items, with the saved address first.
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView address = rows.getChildAt(0).findViewById(R.id.address_text);
        // The row joins street, city, province and postal code, then the country: "1 Rue Neuve,
        // Montreal, Quebec - H2X 1Y4, Canada".
        assertEquals("1 Rue Neuve, Montreal, Quebec - H2X 1Y4, Canada", address.getText().toString());

        rows.getChildAt(0).findViewById(R.id.edit_row).performClick();
        AddressFormDialog edit = shown(screen, AddressFormDialog.class);
        settle(() -> edit.getView() != null && ((ViewGroup) edit.getView().findViewById(R.id.address_form)).getChildCount() > 0);
        type(edit, "City", "Laval");
        edit.getView().findViewById(R.id.address_save).performClick();
        AddressListDialog edited = shown(screen, AddressListDialog.class);
        // edited != saved makes the wait skip the list shown before the edit and wait for the new
        // one.
        settle(() -> edited != saved && edited.getView() != null
                && ((RecyclerView) edited.getView().findViewById(R.id.address_list)).getAdapter() != null);
        rows = laidOut(edited);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("1 Rue Neuve, Laval, Quebec - H2X 1Y4, Canada",
                ((TextView) rows.getChildAt(0).findViewById(R.id.address_text)).getText().toString());

        View continueButton = edited.getView().findViewById(R.id.continue_btn);
        // Continue stays disabled until a row is selected.
        assertFalse(continueButton.isEnabled());
        rows.getChildAt(0).findViewById(R.id.select_row).performClick();
        assertTrue(continueButton.isEnabled());

        rows.getChildAt(0).findViewById(R.id.remove_row).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deleting asks first; the positive button confirms, after which the guest has no
        // addresses and the empty text returns.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> edited.getView().findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, edited.getView().findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void theAddressScreenGivesACountrysProvincesAndSavesForTheCustomer() throws Exception {
        // With no customer signed in, the screen shows a dialog whose positive button closes it
        // with the access-denied flag set.
        EditAddressActivity loggedOut = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(loggedOut.isFinishing());
        assertTrue(Shadows.shadowOf(loggedOut).getResultIntent().getBooleanExtra(context.getString(R.string.tag_access_denied), false));

        // A one-element array, so the anonymous listener can record success while the variable
        // itself stays effectively final.
        boolean[] created = {false};
        // Creates a customer through the request, so the screen opened afterwards finds one and
        // builds its form.
        new CustomerCreateRequest(-1, null, context, null, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                created[0] = true;
            }

            @Override
            public void onFailure(Object error) {
            }
        }).create("Ann", "Lee", GUEST, "secret1", null);
        settle(() -> created[0]);
        EditAddressActivity screen = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        ViewGroup form = screen.findViewById(R.id.edit_address_form);
        // The form has nine children once built: child 5 is the country spinner, child 6 the state
        // spinner, and child 7 the postal-code input.
        settle(() -> form.getChildCount() == 9);
        Spinner country = (Spinner) form.getChildAt(5);
        country.getOnItemSelectedListener().onItemSelected(country, null, 1, 1);
        country.getOnItemSelectedListener().onItemSelected(country, null, 1, 1);
        Spinner state = (Spinner) form.getChildAt(6);
        // Country position 1 gives three state entries: a "State" placeholder at 0, then the
        // provinces, with Quebec at position 2.
        assertEquals(3, state.getCount());
        assertEquals("State", state.getItemAtPosition(0));
        assertEquals("Quebec", state.getItemAtPosition(2));
        state.getOnItemSelectedListener().onItemSelected(state, null, 2, 2);

        screen.findViewById(R.id.edit_address_save).performClick();
        // Saving with the text fields still empty shows the required-field error on First name,
        // the first child.
        assertEquals(context.getString(R.string.field_required, "First name"), String.valueOf(((EditText) form.getChildAt(0)).getError()));
        // Fills children 0 to 4 in order; child 3 is left empty and the save still goes through.
        String[] values = {"Ann", "Lee", "1 Rue Neuve", "", "Montreal"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
        ((EditText) form.getChildAt(7)).setText("H2X 1Y4");
        screen.findViewById(R.id.edit_address_save).performClick();
        // A valid save finishes the screen with RESULT_OK.
        settle(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
    }
}
