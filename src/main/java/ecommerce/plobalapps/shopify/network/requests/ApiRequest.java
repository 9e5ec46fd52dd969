/*
 * Builds a deferred JSON POST: nothing is sent until the Observable from create is subscribed, and
 * each subscription builds a new client with one-minute connect and read timeouts and sends the
 * request again. The body is params as JSON text, every key of headers becomes a request header
 * with its value, and the one value emitted is the body text of a successful response.
 */
package ecommerce.plobalapps.shopify.network.requests;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A POST of a JSON body to any URL with the given headers (e.g. "Version-No"); its answer is the
 * response body as text. A response that is not 2xx ends in onError.
 */
public class ApiRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final JSONObject params;
    private final JSONObject headers;

    public ApiRequest(String url, JSONObject params, JSONObject headers) {
        this.url = url;
        this.params = params;
        this.headers = headers;
    }

    public Observable<String> create() {
        return Observable.fromCallable(() -> {
            Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(JSON, params.toString()));
            // Both params and headers must be non-null; an empty headers object adds no header.
            for (Iterator<String> names = headers.keys(); names.hasNext(); ) {
                String name = names.next();
                request.addHeader(name, headers.getString(name));
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .build();
            // Try-with-resources closes the response when the block ends, so the body has to be
            // read inside it, before the return.
            try (Response response = client.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                return response.body().string();
            }
        });
    }
}
