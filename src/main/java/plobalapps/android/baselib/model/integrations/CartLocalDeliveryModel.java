package plobalapps.android.baselib.model.integrations;

/**
 * The local-delivery choice of a cart: the time slot the customer picked.
 */
public class CartLocalDeliveryModel {

    private String selected_time;

    public String getSelected_time() {
        return selected_time;
    }
}
