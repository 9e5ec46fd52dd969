/*
 * Handles a tap on an option value in the variant picker when later rows are rebuilt. It clears
 * the choice at this index and after, removes the option rows for later indexes, and stores the
 * tapped value. It then prefills later options named in optionNames from the resolver and moves
 * the highlight from the previously chosen chip to the tapped one. Finally it asks the dialog to
 * render from the next row on.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;

import plobalapps.android.baselib.model.ProductOptions;

class VariantSelectListener implements View.OnClickListener {
  private final int index;
  private final VariantPickerDialog dialog;
  private final ArrayList options;
  private final JSONArray optionNames;
  private final LinearLayout layout;
  private final View selectedView;
  private final TextView selectedText;

  VariantSelectListener(VariantPickerDialog dialog, int index, ArrayList options, JSONArray optionNames, LinearLayout layout, View selectedView, TextView selectedText) {
    this.dialog = dialog;
    this.index = index;
    this.options = options;
    this.optionNames = optionNames;
    this.layout = layout;
    this.selectedView = selectedView;
    this.selectedText = selectedText;
  }

  @Override
  public void onClick(View v) {
    for (int i = index; i < dialog.selectedOptions.length; i++) {
      dialog.selectedOptions[i] = "";
    }

    // Drop the option rows that follow the one just changed
    for (int i = dialog.selectedOptions.length - 1; i > index; i--) {
      try {
        // With a non-empty options list, rows are found by their Integer tag; otherwise the row at
        // child position i is removed, which works only when rows sit at their index. The loop
        // runs from the last index down, so positional removals do not shift rows that are still
        // to be removed.
        if (options.size() > 0) {
          for (int j = 0; j < dialog.binding.optionsContainer.getChildCount(); j++) {
            View view = dialog.binding.optionsContainer.getChildAt(j);
            // A child with a null or non-Integer tag throws here, and the catch skips that index.
            if ((Integer) view.getTag() == i) {
              dialog.binding.optionsContainer.removeView(view);
            }
          }

        } else {
          dialog.binding.optionsContainer.removeViewAt(i);
        }
      } catch (Exception ignored) {
      }
    }
    dialog.selectedOptions[index] = (String) v.getTag();
    if (optionNames != null && optionNames.length() > 0) {
      // Each later option is resolved after the one before it has been filled, so each fill sees
      // the choices before it.
      for (int i = index + 1; i < dialog.selectedOptions.length; i++) {
        try {
          ArrayList<ProductOptions> resolveOptions = dialog.optionResolver.resolveOptions(dialog.product, dialog.optionList, dialog.selectedOptions, dialog.showOutOfStock);
          ProductOptions option = resolveOptions.get(i);
          for (int j = 0; j < optionNames.length(); j++) {
            String optionName = optionNames.getString(j);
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

    // The layout's tag holds the highlighted view; it must be set before the first click, and
    // selectedView replaces it here.
    // A row drawn after an earlier choice has no chosen chip yet.
    final View prevView = (View) layout.getTag();
    if (prevView != null) {
      prevView.setBackground(dialog.getResources().getDrawable(com.mikelau.croperino.R.drawable.variant_white_round));
      ((TextView) prevView.findViewById(com.mikelau.croperino.R.id.square_text_view)).setTextColor(dialog.getResources().getColor(com.mikelau.croperino.R.color.variant_option_text_and_border_color));
    }
    selectedView.setBackground(dialog.getResources().getDrawable(com.mikelau.croperino.R.drawable.variant_money_round));
    selectedText.setTextColor(dialog.selectedTextColor);
    layout.setTag(selectedView);
    // Rendering starts at index + 1 because rows up to index were kept and only the later ones
    // were removed.
    dialog.renderOptions(index + 1);
    dialog.showVariantImage(dialog.product);
  }
}
