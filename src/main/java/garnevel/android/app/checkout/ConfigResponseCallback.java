package garnevel.android.app.checkout;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.model.ConfigModel;

/**
 * The product page config for the variant picker: its swatch styles (variant_swatch_king_config)
 * and custom swatch images (variant_swatch_king.custom_swatch_config). The options and the
 * product's image are drawn once it arrives; without it, as plain chips.
 */
class ConfigResponseCallback implements Observer<ConfigModel> {
    final VariantPickerDialog dialog;

    ConfigResponseCallback(VariantPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ConfigModel config) {
        if (config.object1 instanceof JSONObject) {
            JSONObject page = (JSONObject) config.object1;
            dialog.styleConfig = page.optJSONObject("variant_swatch_king_config");
            JSONObject swatchKing = page.optJSONObject("variant_swatch_king");
            if (swatchKing != null) {
                dialog.imageConfig = swatchKing.optJSONObject("custom_swatch_config");
            }
        }
        show();
    }

    @Override
    public void onError(Throwable e) {
        show();
    }

    @Override
    public void onComplete() {
    }

    private void show() {
        if (dialog.isAdded()) {
            dialog.renderOptions(0);
            dialog.showVariantImage(dialog.product);
        }
    }
}
