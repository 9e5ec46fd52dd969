/*
 * Carries orders and their lines between screens as Parcels. Order and LineItem each write their
 * fields in one fixed order in writeToParcel and read them back in that same order in their Parcel
 * constructor, so a new field must go at the same place in both. Prices travel as plain decimal
 * strings and the order date as epoch milliseconds, with -1 standing for no date.
 */
package ecommerce.plobalapps.shopify.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import ecommerce.plobalapps.shopify.sdk.model.FulfillmentItem;

/**
 * The logged-in customer's order history: {@link Order} is the one order model of the app (the
 * orders list, the order details screen and its cancel and refund actions all use it).
 */
public class Customer {

    /**
     * One order as the store's customers/orders answer gives it. Parcelable: it goes to the order
     * details screen and comes back in the "extra_details" extra.
     */
    public static class Order implements Parcelable {

        public String id;
        public int orderNumber;
        /** The order's name, e.g. "#1001". */
        public String title;
        public Date orderDate;
        public ArrayList<LineItem> lineItems = new ArrayList<>();
        public BigDecimal totalPrice = BigDecimal.ZERO;
        public String fulfillmentStatus;
        public String statusUrl;
        public String customerUrl;
        public ArrayList<FulfillmentItem> fulfillments = new ArrayList<>();

        public Order() {
        }

        /**
         * Rebuilds an Order from what writeToParcel wrote, step for step in the same order;
         * reading one field out of turn would shift every later value into the wrong field.
         */
        protected Order(Parcel in) {
            id = in.readString();
            orderNumber = in.readInt();
            title = in.readString();
            long date = in.readLong();
            // -1 is the mark writeToParcel leaves for a null orderDate, so a missing date comes
            // back null rather than as the epoch.
            orderDate = date == -1 ? null : new Date(date);
            // Pairs with writeTypedList in writeToParcel: each line is rebuilt through
            // LineItem.CREATOR.
            lineItems = in.createTypedArrayList(LineItem.CREATOR);
            // The text from toPlainString keeps the scale, so a total written as "19.90" reads
            // back as 19.90.
            totalPrice = new BigDecimal(in.readString());
            fulfillmentStatus = in.readString();
            statusUrl = in.readString();
            customerUrl = in.readString();
            fulfillments = in.createTypedArrayList(FulfillmentItem.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(orderNumber);
            dest.writeString(title);
            dest.writeLong(orderDate == null ? -1 : orderDate.getTime());
            dest.writeTypedList(lineItems);
            // Written as text so that no digit is lost, as it could be through a double.
            dest.writeString(totalPrice.toPlainString());
            dest.writeString(fulfillmentStatus);
            dest.writeString(statusUrl);
            dest.writeString(customerUrl);
            dest.writeTypedList(fulfillments);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcelable contract needs this public static field named CREATOR to rebuild an Order
         * from a Parcel.
         */
        public static final Creator<Order> CREATOR = new Creator<Order>() {
            @Override
            public Order createFromParcel(Parcel in) {
                return new Order(in);
            }

            @Override
            public Order[] newArray(int size) {
                return new Order[size];
            }
        };
    }

    /**
     * One line of an order: what was bought, how many, at what unit price.
     */
    public static class LineItem implements Parcelable {

        public String productId;
        public String variantId;
        public String title;
        public String variantTitle;
        public int quantity;
        public BigDecimal price = BigDecimal.ZERO;

        public LineItem() {
        }

        /**
         * Same rule as Order: the reads mirror writeToParcel field for field, with price read back
         * from its plain-string form.
         */
        protected LineItem(Parcel in) {
            productId = in.readString();
            variantId = in.readString();
            title = in.readString();
            variantTitle = in.readString();
            quantity = in.readInt();
            price = new BigDecimal(in.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(productId);
            dest.writeString(variantId);
            dest.writeString(title);
            dest.writeString(variantTitle);
            dest.writeInt(quantity);
            dest.writeString(price.toPlainString());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LineItem> CREATOR = new Creator<LineItem>() {
            @Override
            public LineItem createFromParcel(Parcel in) {
                return new LineItem(in);
            }

            @Override
            public LineItem[] newArray(int size) {
                return new LineItem[size];
            }
        };
    }
}
