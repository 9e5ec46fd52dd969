package plobalapps.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One third-party integration configured for a screen (reviews, recommendations, live chat,
 * Nosto...): its ids, type, label, value, extra details and the page events it observes.
 */
public class IntegrationsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String integration_id;
    private String id;
    private String type;
    private String label;
    private String value;
    private String default_values;
    private String position;
    private String extra_details;
    private boolean required;
    private ArrayList<ObserverModel> observerModelArrayList = new ArrayList<>();
    /** The view that shows this integration on screen; it does not travel with the model. */
    private transient Object detailsObject;

    public IntegrationsModel() {
    }

    public String getIntegration_id() {
        return integration_id;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDefault_values() {
        return default_values;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getExtra_details() {
        return extra_details;
    }

    public void setExtra_details(String extra_details) {
        this.extra_details = extra_details;
    }

    public boolean isRequired() {
        return required;
    }

    public ArrayList<ObserverModel> getObserverModelArrayList() {
        return observerModelArrayList;
    }

    public Object getDetailsObject() {
        return detailsObject;
    }

    public void setDetailsObject(Object detailsObject) {
        this.detailsObject = detailsObject;
    }
}
