package plobalapps.android.baselib.model;

/**
 * The outcome of a customer request (login, sign-up): the store's response code (e.g. "TAKEN",
 * "UNIDENTIFIED_CUSTOMER") and the message to show.
 */
public class ResponseModel {

    private String responseCodeString;
    private String response;

    public ResponseModel(String responseCodeString, String response) {
        this.responseCodeString = responseCodeString;
        this.response = response;
    }

    public String getResponseCodeString() {
        return responseCodeString;
    }

    public String getResponse() {
        return response;
    }
}
