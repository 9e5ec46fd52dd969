/*
 * Handles a tap on one value of a product option in the variant picker. It clears the choice for
 * that option and every later one, removes the later option rows, records the tapped value,
 * presets later options named in optionNames to their first available value, then restyles the old
 * and new selection and redraws the later rows and the variant image. The shared state is the
 * dialog's selectedOptions array, indexed by option position.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;

import plobalapps.android.baselib.model.ProductOptions;

class VariantOptionClickListener implements View.OnClickListener {
    final VariantPickerDialog screen;
    /**
     * Position of this option in selectedOptions and of its row among the container's tagged
     * children.
     */
    final int index;
    final ArrayList optionList;
    final JSONArray optionNames;
    /**
     * Its tag must hold a View; that view is restyled as unselected on every tap.
     */
    final LinearLayout layout;
    final View optionView;
    final TextView labelView;

    VariantOptionClickListener(VariantPickerDialog screen, int index, ArrayList optionList, JSONArray optionNames, LinearLayout layout, View optionView, TextView labelView) {
        this.screen = screen;
        this.index = index;
        this.optionList = optionList;
        this.optionNames = optionNames;
        this.layout = layout;
        this.optionView = optionView;
        this.labelView = labelView;
    }

    @Override
    public void onClick(View view) {
        // Reset selections from the clicked option onward and drop the rows that follow it
        for (int i = index; i < screen.selectedOptions.length; i++)
            screen.selectedOptions[i] = "";

        // Rows are removed from the last option down to index + 1; with a non-empty optionList
        // rows are matched by their Integer tag, otherwise the child at position i is removed,
        // which relies on child order matching option order.
        for (int i = screen.selectedOptions.length - 1; i > index; i--)
            try {
                if (optionList.size() > 0) {
                    // A null or non-Integer tag throws, and the catch skips that row.
                    for (int j = 0; j < screen.binding.optionsContainer.getChildCount(); j++)
                        if (((Integer) screen.binding.optionsContainer.getChildAt(j).getTag()).intValue() == i)
                            screen.binding.optionsContainer.removeView(screen.binding.optionsContainer.getChildAt(j));
                } else
                    screen.binding.optionsContainer.removeViewAt(i);
            } catch (Exception exception) {
            }
        // The tapped value comes from the clicked view's tag.
        screen.selectedOptions[index] = (String) view.getTag();
        // Example: with three options and a tap on option 0, options 1 and 2 are preset in turn if
        // their names appear in optionNames.
        if (optionNames != null)
            if (optionNames.length() > 0)
                for (int i = index + 1; i < screen.selectedOptions.length; i++) {
                    try {
                        // Available options are recomputed on each pass with the selections made
                        // so far, so a later preset can depend on an earlier one.
                        ProductOptions productOptions = (ProductOptions) screen.optionResolver.getAvailableOptions(screen.product, screen.optionList, screen.selectedOptions, screen.showOutOfStock).get(i);
                        int j;
                        for (j = 0; j < optionNames.length(); j++) {
                            String optionName = optionNames.getString(j);
                            if (productOptions.getName().equals(optionName)) {
                                ArrayList<String> values = productOptions.getValues();
                                // The first available value is taken; a missing option or empty
                                // value list throws and leaves that slot empty.
                                screen.selectedOptions[i] = values.get(0);
                                break;
                            }
                        }
                    } catch (Exception exception) {}
                }
        // The previous selection's look is reset before the tapped view is highlighted.
        View childView = (View)layout.getTag();
        childView.setBackground(screen.getResources().getDrawable(R.drawable.variant_white_round));
        ((TextView) childView.findViewById(R.id.square_text_view)).
                setTextColor(screen.getResources().getColor(R.color.variant_option_text_and_border_color));
        optionView.setBackground(screen.getResources().getDrawable(R.drawable.variant_money_round));
        labelView.setTextColor(screen.selectedTextColor);
        // Rows after index are rebuilt from the updated selections, then the image is updated for
        // the new selection.
        screen.renderOptions(index + 1);
        screen.showVariantImage(screen.product);
    }

}
