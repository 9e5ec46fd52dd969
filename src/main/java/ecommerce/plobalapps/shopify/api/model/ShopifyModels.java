package ecommerce.plobalapps.shopify.api.model;

/**
 * The store's own records.
 */
public class ShopifyModels {

    /**
     * A saved address of the customer: an address input that also has the id the store keeps it
     * under, so it can be given to a checkout as it is.
     */
    public static class Address extends CheckoutModels.AddressInput {

        public String id;

        public Address(String id, String address1, String address2, String phone, String company, String firstName,
                String lastName, String zip, String country, String city, String province) {
            super(address1, address2, phone, company, firstName, lastName, zip, country, city, province);
            this.id = id;
        }
    }
}
