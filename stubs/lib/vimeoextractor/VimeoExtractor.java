/*
 * Stand-in for AndroidVimeoExtractor (JitPack only, not served here). Like the library it reads a
 * video's player config (https://player.vimeo.com/video/{id}/config) on a background thread and
 * answers with its progressive streams keyed by quality, or with the failure. The setting vimeo.player
 * points it at another player host (the stand-in server).
 */
package vimeoextractor;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VimeoExtractor {
    private static final VimeoExtractor INSTANCE = new VimeoExtractor();
    private final OkHttpClient client = new OkHttpClient();

    public static VimeoExtractor getInstance() {
        return INSTANCE;
    }

    /** A video by its page URL (https://vimeo.com/{id}); the id is its last path segment. */
    public void fetchVideoWithURL(String url, String referrer, OnVimeoExtractionListener listener) {
        fetchVideoWithIdentifier(Uri.parse(url).getLastPathSegment(), referrer, listener);
    }

    public void fetchVideoWithIdentifier(String identifier, String referrer, OnVimeoExtractionListener listener) {
        new Thread(() -> {
            Request.Builder request = new Request.Builder().url(System.getProperty("vimeo.player", "https://player.vimeo.com") + "/video/" + identifier + "/config");
            if (referrer != null) {
                request.header("Referer", referrer);
            }
            try (Response response = client.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                JSONArray progressive = new JSONObject(response.body().string()).getJSONObject("request")
                        .getJSONObject("files").getJSONArray("progressive");
                Map<String, String> streams = new HashMap<>();
                for (int i = 0; i < progressive.length(); i++) {
                    JSONObject stream = progressive.getJSONObject(i);
                    streams.put(stream.getString("quality"), stream.getString("url"));
                }
                listener.onSuccess(new VimeoVideo(streams));
            } catch (Exception e) {
                listener.onFailure(e);
            }
        }).start();
    }
}
