package ecommerce.plobalapps.shopify.model.customer;

/**
 * The store's customer, as the login and account requests give it; customerAccessToken names the
 * session to the store's API.
 */
public class Customer {

    public String id;
    public String email;
    public String password;
    public String firstName;
    public String lastName;
    public CustomerAccessToken customerAccessToken;

    public static class CustomerAccessToken {
        public String accessToken;

        public CustomerAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
