package plobalapps.android.baselib.model;

/**
 * The store-wide settings screens share: the selected language, how list images are shaped, and
 * whether product options depend on each other (only values some variant has are offered).
 */
public class StoreConfigModel {

    private LanguageModel selectedLanguage;
    private ImageConfigModel imageConfigModel;
    private boolean dependant_product_options;

    public LanguageModel getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(LanguageModel selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    /** null when the app config has no image settings. */
    public ImageConfigModel getImageConfigModel() {
        return imageConfigModel;
    }

    public boolean is_dependant_product_options() {
        return dependant_product_options;
    }
}
