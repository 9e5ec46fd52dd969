package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import garnevel.android.app.checkout.VariantPickerDialog;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.StoreConfigModel;

/** Quick add from a list: the variant picker sheet, choosing a value, and adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
public class VariantPickerTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // The store's setting that options depend on each other: the picker matches the variant.
        AppState.setStoreConfig(new Gson().fromJson("{\"dependant_product_options\":true}", StoreConfigModel.class));
    }

    @After
    public void tearDown() {
        AppState.setStoreConfig(new StoreConfigModel());
        AppHost.stop();
    }

    private static VariantPickerDialog picker(ProductActivity list) {
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VariantPickerDialog) {
                return (VariantPickerDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void quickAddOpensThePickerAndAddsTheChosenVariantToTheCart() throws Exception {
        AppHost.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("ID", "c-all").putExtra("is_grid_view", false);
        ProductActivity list = Robolectric.buildActivity(ProductActivity.class, intent).setup().visible().get();
        AppHost.await(() -> list.productList.size() == 4);
        RecyclerView rows = list.findViewById(R.id.plp_products);
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 1600);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.product_row_quick_add).performClick();

        AppHost.await(() -> picker(list) != null && picker(list).getView() != null
                && ((android.view.ViewGroup) picker(list).getView().findViewById(R.id.options_container)).getChildCount() > 0);
        assertFalse(list.progressDialog.isShowing());
        View sheet = picker(list).getView();
        assertEquals("Stoneware Mug", ((TextView) sheet.findViewById(R.id.txt_product_title)).getText().toString());
        assertEquals("Small", ((TextView) sheet.findViewById(R.id.txt_variant_options)).getText().toString());

        sheet.findViewWithTag("Large").performClick();
        assertEquals("Large", ((TextView) sheet.findViewById(R.id.txt_variant_options)).getText().toString());
        sheet.findViewById(R.id.btn_add_to_cart).performClick();

        AppHost.await(() -> AppState.cartCount == 1);
        assertEquals("v22", AnalyticsTracker.getInstance(list).getShoppingCartData().get(0).getVariant_id());
    }
}
