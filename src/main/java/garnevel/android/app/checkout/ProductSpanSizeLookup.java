/*
 * Span size rule for the home grid: headers and footers fill a whole row, other positions take one
 * cell.
 */
package garnevel.android.app.checkout;

import androidx.recyclerview.widget.GridLayoutManager;

class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HomeGridFragment owner;

    ProductSpanSizeLookup(HomeGridFragment owner) {
        this.owner = owner;
    }

    // Header and footer rows take the full span, products one cell
    @Override
    public int getSpanSize(int position) {
        // Ordinary rows map to case 1, break out and return 1; header or footer rows hit default
        // and return the full span count, for example 2 on a two-column grid.
        switch (!owner.adapter.isHeader(position) && !owner.adapter.isFooter(
                position) ? 1 : 0) {
            default:
                return owner.layoutManager.getSpanCount();
            case 1:
                break;
        }
        return 1;
    }

}
