package plobalapps.android.baselib.model.integrations;

/**
 * The local-delivery choice of a cart: the time slot the customer picked.
 */
public class CartLocalDeliveryModel {

    private String selected_time;

    public String getSelected_time() {
        return selected_time;
    }

    public void setSelected_time(String selected_time) {
        this.selected_time = selected_time;
    }
}
