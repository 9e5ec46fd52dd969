package plobalapps.android.baselib.model;

/**
 * One field of a configurable form (address, guest details): its id, label, input type, default
 * values, whether it is required, and the value the user entered.
 */
public class FormModel {

    private String id;
    private String label;
    private String value;
    private String input_type;
    private String default_values;
    private boolean required;

    public String getId() {
        return id;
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

    public String getInput_type() {
        return input_type;
    }

    public String getDefault_values() {
        return default_values;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
