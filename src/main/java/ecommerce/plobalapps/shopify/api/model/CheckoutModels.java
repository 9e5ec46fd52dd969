package ecommerce.plobalapps.shopify.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is sent with a checkout.
 */
public class CheckoutModels {

    /**
     * A postal address given to the checkout (shipping, or the card's billing address). In the
     * store's JSON its keys are first_name, last_name, company, address1, address2, city, province,
     * zip, country and phone.
     */
    public static class AddressInput {

        public String firstName;
        public String lastName;
        public String company;
        public String address1;
        public String address2;
        public String city;
        public String province;
        public String zip;
        public String country;
        public String phone;

        public AddressInput(String address1, String address2, String phone, String company, String firstName,
                String lastName, String zip, String country, String city, String province) {
            this.address1 = address1;
            this.address2 = address2;
            this.phone = phone;
            this.company = company;
            this.firstName = firstName;
            this.lastName = lastName;
            this.zip = zip;
            this.country = country;
            this.city = city;
            this.province = province;
        }

        /** The address of the store's JSON; null for a missing one. */
        public static AddressInput fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            return new AddressInput(json.optString("address1"), json.optString("address2"), json.optString("phone"),
                    json.optString("company"), json.optString("first_name"), json.optString("last_name"),
                    json.optString("zip"), json.optString("country"), json.optString("city"), json.optString("province"));
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("first_name", firstName);
            json.put("last_name", lastName);
            json.put("company", company);
            json.put("address1", address1);
            json.put("address2", address2);
            json.put("city", city);
            json.put("province", province);
            json.put("zip", zip);
            json.put("country", country);
            json.put("phone", phone);
            return json;
        }
    }
}
