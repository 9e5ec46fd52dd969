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
}
