/*
 * Handles a tap on an option value in the variant picker. It clears the choice at this index and
 * every later one, and stores the tapped view's tag as the new choice. It then fills each later
 * option with the first value the resolver offers for it, before redrawing all rows and the
 * variant image.
 */
package garnevel.android.app.checkout;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

import plobalapps.android.baselib.model.ProductOptions;

class VariantOptionClickListener2 implements View.OnClickListener {
  private final int index;
  private final VariantPickerDialog dialog;
  private final JSONArray optionNames;

  VariantOptionClickListener2(VariantPickerDialog dialog, int index, JSONArray optionNames) {
    this.dialog = dialog;
    this.index = index;
    this.optionNames = optionNames;
  }

  @Override
  public void onClick(View v) {
    // Clearing from index onward first means the resolver never sees choices made under an earlier
    // value.
    for (int i = index; i < dialog.selectedOptions.length; i++) {
      dialog.selectedOptions[i] = "";
    }
    dialog.selectedOptions[index] = (String) v.getTag();
    // Later options are filled only when their name is in optionNames; the others stay empty.
    // Example: with three options and a tap at index 0, options 1 and 2 are resolved in turn, so
    // option 2 is resolved with option 1 already set.
    if (optionNames!= null && optionNames.length() > 0) {
      for (int i = index + 1; i < dialog.selectedOptions.length; i++) {
        try {
          ArrayList<ProductOptions> resolveOptions = dialog.optionResolver.resolveOptions(dialog.product, dialog.optionList, dialog.selectedOptions, dialog.showOutOfStock);
          ProductOptions option = resolveOptions.get(i);
          for(int j=0;j<optionNames.length();j++){
            String optionName=optionNames.getString(j);
            if (option.getName().equals(optionName)) {
              ArrayList<String> values = option.getValues();
              dialog.selectedOptions[i] = values.get(0);
              break;
            }
          }
        } catch (Exception ignored) {
        }
      }
    }
    dialog.renderOptions(0);
    dialog.showVariantImage(dialog.product);
  }
}
