/*
 * Opens the order details screen for one tapped order. It passes the order and its list position
 * along.
 */
package garnevel.android.app.checkout

import android.content.Intent
import android.view.View
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.data.models.Customer
import garnevel.android.app.activities.MyOrdersDetailsActivity

class OrderClickListener(private val adapter: OrdersFragment.OrdersAdapter, private val order: Customer.Order, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val orderDetailsIntent = Intent(adapter.fragment.fragmentActivity, MyOrdersDetailsActivity::class.java)
        orderDetailsIntent.putExtra("extra_details", order)
        orderDetailsIntent.putExtra("Position", position)
        // Request code 302 is the one OrdersFragment.onActivityResult matches to put the returned
        // order back into the same row.
        adapter.fragment.startActivityForResult(orderDetailsIntent, 302)
        adapter.fragment.fragmentActivity.overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_fade_out)
    }
}
