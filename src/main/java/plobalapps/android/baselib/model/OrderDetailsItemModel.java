package plobalapps.android.baselib.model;

/**
 * One line item of an order.
 */
public class OrderDetailsItemModel {

    private String name;

    public String getName() {
        return name;
    }
}
