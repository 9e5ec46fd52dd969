package plobalapps.android.baselib.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One language the store offers: its name, country code, and the namespace its translations are
 * stored under. toString() gives the JSON kept in the preference "multi_language".
 */
public class LanguageModel {

    private String name;
    private String country_code;
    private String language_namespace;

    public String getName() {
        return name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getLanguage_namespace() {
        return language_namespace;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("country_code", country_code);
            json.put("language_namespace", language_namespace);
        } catch (JSONException e) {
            // put only throws for non-finite numbers; these are strings.
        }
        return json.toString();
    }
}
