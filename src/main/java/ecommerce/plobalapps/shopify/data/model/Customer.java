package ecommerce.plobalapps.shopify.data.model;

/**
 * A customer as the app builder's social-login endpoint knows them: the Facebook user and the
 * store password the endpoint keeps for them (see api.SocialLoginRequest).
 */
public class Customer {

    public String fbUserId;
    public String email;
    public String firstName;
    public String lastName;
    public String password = "";

    public Customer() {
    }

    /** A Facebook profile; the profile's further fields are not kept (the app passes them null). */
    public Customer(String fbUserId, String password, String firstName, String lastName, String email,
                    String... unusedProfileFields) {
        this.fbUserId = fbUserId;
        this.password = password == null ? "" : password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }
}
