/*
 * Shows the signed-in customer's orders as a paged list that ends in one footer row, and opens
 * login first when no customer is signed in. Each page comes from a CustomerOrdersTask built with
 * pageToken, which reports to OrdersResponseCallback. Login comes back through request code 201,
 * and the order details screen through 302, which swaps the returned order into its row.
 * OrdersAdapter reads this fragment's isOrdersEnded and networkStatus to pick the footer's state.
 * showErrorView swaps the list for the error panel.
 */
package garnevel.android.app.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mikelau.croperino.R
import com.squareup.picasso.Picasso
import ecommerce.plobalapps.shopify.api.CustomerOrdersTask
import ecommerce.plobalapps.shopify.common.SDKUtility
import ecommerce.plobalapps.shopify.common.Utility
import ecommerce.plobalapps.shopify.data.models.Customer
import garnevel.android.app.activities.LoginActivity
import garnevel.android.app.bridge.AnalyticsLogger
import garnevel.android.app.binding.OrdersFragmentBinding
import java.math.BigDecimal
import java.text.SimpleDateFormat

class OrdersFragment : BaseFragment() {
    /**
     * Set true by ordersRequest as each page request starts.
     */
    var isLoading: Boolean = false
    /**
     * When true, the footer row shows its end text instead of a spinner, whatever the network
     * state.
     */
    var isOrdersEnded: Boolean = false


    /**
     * Paging cursor handed to CustomerOrdersTask on every request.
     */
    var pageToken: String? = ""
    var fragmentMyOrdersBinding: OrdersFragmentBinding? = null

    /**
     * Holds the rows. The 302 result handler reaches the order list through it.
     */
    var adapter: OrdersAdapter? = null

    /**
     * Reading this property is what sends a request. Each read marks loading and runs a new task,
     * and the getter yields Unit.
     */
    private val ordersRequest: Unit
        get() {
            isLoading = true

            val task = CustomerOrdersTask(fragmentActivity, pageToken, OrdersResponseCallback(this));
            task.execute()
        }

    /**
     * Lets other classes start a request without touching the private property.
     */
    fun fetchOrders() {
        ordersRequest
    }

    /** Setting it shows the error panel (see showErrorView). */
    var errorVisible: Boolean = false
        set(visibility) {
            field = visibility
            showErrorView(visibility)
        }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        // 201 is the login screen opened in onCreateView, and 302 is OrderClickListener's details
        // screen. Other codes are ignored.
        when (requestCode) {
            201 -> try {
                // A login value of 10 reloads orders on the UI thread through OrdersRetryRunnable.
                // Any other value, including the default 0 when the extra is missing, leaves the
                // screen as is. No result data at all closes the host activity.
                if (data != null) {
                    val loginFlow = data.getIntExtra("login", 0)
                    if (loginFlow == 10) {
                        fragmentActivity.runOnUiThread(OrdersRetryRunnable(this))

                    }

                } else {
                    fragmentActivity.finish()
                }

            } catch (ignored: Exception) {
            }

            302 -> {
                if (data == null) {
                    return
                }
                try {

                    // -1 marks a missing position extra, and then the row is left alone.
                    var position = -1
                    if (data.hasExtra("Position")) {
                        position = data.getIntExtra("Position", -1)
                    }
                    if (position != -1) {
                        if (data.hasExtra("extra_details")) {
                            // A missing parcel ends the handler without touching the list.
                            val orderData = data.getParcelableExtra<Customer.Order>("extra_details")
                                    ?: return
                            // Removing and re-adding at the same index keeps the list size, so the
                            // footer stays at orders.size. For example, position 3 of 5 replaces
                            // only the fourth order. An out-of-range position throws, and the
                            // catch below drops it.
                            adapter!!.orders!!.removeAt(position)
                            adapter!!.orders!!.add(position, orderData)
                            adapter!!.notifyItemChanged(position)
                        }
                    }
                } catch (ignored: Exception) {
                }

            }
            else -> {
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        AnalyticsLogger.log(logPrefix + "onCreateView")
        fragmentMyOrdersBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_orders, container, false)
        val binding = fragmentMyOrdersBinding
        val layoutManager = LinearLayoutManager(fragmentActivity)
        binding!!.alCheckoutRecyclerview.layoutManager = layoutManager
        // With a fixed size, item changes don't resize the RecyclerView. The list does its own
        // scrolling.
        binding!!.alCheckoutRecyclerview.isNestedScrollingEnabled = false
        binding!!.alCheckoutRecyclerview.setHasFixedSize(true)
        val utility = Utility.getInstance(fragmentActivity.applicationContext)

        // Both the login flag and a cached customer are required. Otherwise LoginActivity opens
        // under request code 201, and onActivityResult decides whether to load.
        if (utility.IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
            ordersRequest
        } else {
            val loginIntent = Intent(fragmentActivity, LoginActivity::class.java)
            loginIntent.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_my_orders))
            loginIntent.putExtra("is_guest_login", false)
            startActivityForResult(loginIntent, 201)
            fragmentActivity.overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_fade_out)
        }
        // The next page loads at the end of the list, unless one is loading or the last came.
        binding!!.alCheckoutRecyclerview.addOnScrollListener(OrdersScrollListener(this, layoutManager, layoutManager))

        return binding!!.root
    }

    override fun onResume() {
        AnalyticsLogger.log(logPrefix + "onResume")
        super.onResume()
    }

    /**
     * Always hides the loader and list and shows the error panel. show=true gives a retry button
     * with no icon and leaves the message text as it was. show=false hides retry and picks the
     * message by network: the orders error when online, or the internet message with retry shown
     * again when offline.
     */
    private fun showErrorView(show: Boolean) {
        AnalyticsLogger.log(logPrefix + "showErrorView-isShowretryView" + show)
        val binding = fragmentMyOrdersBinding

        binding!!.loader.visibility = View.GONE
        binding!!.alCheckoutRecyclerview.visibility = View.GONE
        binding!!.booErrorscreen.errorScreenView.visibility = View.VISIBLE

        if (show) {
            binding!!.booErrorscreen.errorRetry.visibility = View.VISIBLE
            binding!!.booErrorscreen.errorIcon.visibility = View.GONE
        } else {
            binding!!.booErrorscreen.errorRetry.visibility = View.GONE
            binding!!.booErrorscreen.errorIcon.visibility = View.GONE

            if (networkStatus.isConnected()) {
                binding!!.booErrorscreen.errorMessage.text = getString(R.string.err_customer_orders)
            } else {
                binding!!.booErrorscreen.errorRetry.visibility = View.VISIBLE
                binding!!.booErrorscreen.errorMessage.text = getString(R.string.check_internet)
            }
        }
        // Set again on every call, replacing any earlier listener on the button.
        binding!!.booErrorscreen.errorRetry.setOnClickListener(OrdersRetryClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rows are the orders in list order, followed by one footer row. A null or empty list shows
     * nothing, not even the footer.
     */
    inner class OrdersAdapter(
            private val context: Context, val orders: ArrayList<Customer.Order>?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder.
         */
        private val orderViewType = 1
        private val footerViewType = 2


        private val picasso: Picasso
        /**
         * Number of rows added after the orders: the single footer.
         */
        private val extraCount = 1

        // Hosting fragment, used by the order click listener
        val fragment: OrdersFragment
            get() = this@OrdersFragment

        /**
         * Looks up each child view once per row view, so binding only sets values.
         */
        inner class OrderViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            val orderLayout: RelativeLayout
            val orderNumberText: TextView
            val dateText: TextView
            val totalPriceText: TextView
            val itemCountText: TextView
            val paymentText: TextView
            val statusText: TextView
            val trackingLayout: LinearLayout

            val footerLayout: RelativeLayout
            val headerLayout: RelativeLayout

            init {
                orderLayout = rootView.findViewById<View>(R.id.layout_order) as RelativeLayout
                orderNumberText = rootView.findViewById<View>(R.id.order_number_text) as TextView
                dateText = rootView.findViewById<View>(R.id.date_text) as TextView
                totalPriceText = rootView.findViewById<View>(R.id.total_price_text) as TextView
                itemCountText = rootView.findViewById<View>(R.id.item_count_text) as TextView
                paymentText = rootView.findViewById<View>(R.id.payment_text) as TextView
                statusText = rootView.findViewById<View>(R.id.status_text) as TextView
                trackingLayout = rootView.findViewById<View>(R.id.layout_tracking) as LinearLayout

                footerLayout = rootView.findViewById<View>(R.id.layout_footer) as RelativeLayout
                headerLayout = rootView.findViewById<View>(R.id.layout_header) as RelativeLayout
                // statusText is made visible only when analyticsConfig enables fulfillment status.
                // Otherwise it keeps the layout's own visibility.
                if (analyticsConfig.isOrderFulfillmentStatus()) {
                    statusText.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Footer row whose spinner and end text are shown one at a time.
         */
        inner class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun showLoading(position: Int, context: Context) {
                val progressBar = itemView.findViewById<View>(R.id.home_screen_collections_popular_product_progress) as ProgressBar
                progressBar.visibility = View.VISIBLE
                val endsTextView = itemView.findViewById<View>(R.id.home_screen_collections_popular_product_ends_textview) as TextView
                endsTextView.visibility = View.GONE
            }

            fun showEndState(position: Int, context: Context) {
                val progressBar = itemView.findViewById<View>(R.id.home_screen_collections_popular_product_progress) as ProgressBar
                progressBar.visibility = View.GONE
                val endsTextView = itemView.findViewById<View>(R.id.home_screen_collections_popular_product_ends_textview) as TextView
                endsTextView.visibility = View.VISIBLE
                // Online, the end text is err_more_customer_orders. Offline it is check_internet,
                // so an offline footer reads as a network problem.
                if (networkStatus.isConnected()) {
                    endsTextView.text = this@OrdersAdapter.context.getString(R.string.err_more_customer_orders)
                } else {
                    endsTextView.text = this@OrdersAdapter.context.getString(R.string.check_internet)
                }
            }
        }

        /**
         * Example: 5 orders give 6 rows, with positions 0–4 as orders and 5 as the footer. 0
         * orders or a null list give 0 rows.
         */
        override fun getItemCount(): Int {
            var size = 0
            if (orders != null) {
                size = orders.size
                if (size > 0) {
                    size = size + extraCount // one footer row
                }
            }
            return size
        }

        override fun getItemViewType(position: Int): Int {
            return if (isFooterPosition(position)) {
                footerViewType
            } else orderViewType
        }

        override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
        ) {
            val viewType = getItemViewType(position)
            if (viewType == orderViewType) {
                val orderViewHolder = holder as OrderViewHolder
                orderViewHolder.orderLayout.visibility = View.VISIBLE
                // Order rows only occur below orders.size, so this index is within the list.
                val order = orders!![position]
                orderViewHolder.orderNumberText.text = java.lang.String.format(getString(R.string.myorders_tab_order_no), order.orderNumber)
                val calendar = order.orderDate
                // A new formatter per bind gives day, short month name and four-digit year in the
                // default locale. The text is prefixed with " | " so it follows the order number.
                val formatter = SimpleDateFormat("dd MMM yyyy")
                val formatedDate = formatter.format(calendar)
                orderViewHolder.dateText.text = " | " + formatedDate

                val itemList = order.lineItems
                // lineItems must be non-null. The count is the number of line items in the list.
                orderViewHolder.itemCountText.text = getString(R.string.item).toString() + " " + itemList!!.size
                // compareTo ignores scale, so 0.00 also counts as zero. A zero total shows no
                // price, so a recycled row drops the previous order's.
                if (order.totalPrice.compareTo(BigDecimal(0.0)) != 0) {
                    orderViewHolder.totalPriceText.text = analyticsConfig.formatPrice(order.totalPrice.toString())
                } else {
                    orderViewHolder.totalPriceText.text = ""
                }
                if (order.fulfillmentStatus != null) {
                    // The status is lowercased, passed to analyticsConfig.capitalizeFirst and
                    // wrapped in bold black markup. Then every underscore in the whole string
                    // becomes a space, so PARTIALLY_FULFILLED shows with a space where the
                    // underscore was. Html.fromHtml renders the markup.
                    val statusHtml = getString(R.string.fulfillment_status).toString() + " : " + "<font color='#000000'><strong>" + " " + analyticsConfig.capitalizeFirst(order.fulfillmentStatus!!.lowercase()) + "</strong></font>"
                    orderViewHolder.statusText.text = Html.fromHtml(Regex("_").replace(statusHtml, " "))
                } else {
                    // Cleared so a recycled row doesn't keep the previous order's status.
                    orderViewHolder.statusText.text = ""
                }
                // The listener keeps the position from bind time. OrderClickListener sends it on,
                // so the 302 result lands on this row.
                orderViewHolder.orderLayout.setOnClickListener(OrderClickListener(
                        this,
                        order,
                        position
                ))
                orderViewHolder.rootView.tag = orderViewHolder
            } else if (viewType == footerViewType) {
                val loadMoreViewHolder = holder as LoadMoreViewHolder
                // An ended list always shows the end text. Otherwise the footer shows a spinner
                // when online, or the end text with the internet message when offline.
                if (isOrdersEnded) {
                    loadMoreViewHolder.showEndState(position, context)
                } else {
                    if (networkStatus.isConnected()) {
                        loadMoreViewHolder.showLoading(position, context)
                    } else {
                        loadMoreViewHolder.showEndState(position, context)
                    }
                }
            }
        }

        // Create new views (invoked by the layout manager)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than the footer falls through to an order row.
            if (viewType == footerViewType) {
                val v = fragmentActivity.getLayoutInflater().inflate(R.layout.popular_products_recycler_loadmore, null)
                return LoadMoreViewHolder(v)

            } else if (viewType == orderViewType) {
                val v = fragmentActivity.layoutInflater.inflate(R.layout.item_my_orders, null)
                return OrderViewHolder(v)
            }
            val v = fragmentActivity.layoutInflater.inflate(R.layout.item_my_orders, null)
            return OrderViewHolder(v)
        }

        /**
         * Adds to the adapter's existing list in place and redraws every row, which moves the
         * footer to the new end. With a null list, the page is dropped.
         */
        fun appendOrders(orderArrayList: ArrayList<Customer.Order>) {
            if (orders != null) {
                orders.addAll(orderArrayList)
                notifyDataSetChanged()
            }
        }

        /**
         * The footer sits at index orders.size, right after the last order. With no orders, index
         * 0 counts, though getItemCount then reports no rows.
         */
        fun isFooterPosition(position: Int): Boolean {
            var is_footer_position = false
            if (orders != null && orders.size > 0) {
                is_footer_position = position == orders.size // last item position
            } else {
                is_footer_position = position == 0
            }
            return is_footer_position
        }

        init {
            picasso = Picasso.with(context)
        }
    }

    companion object {

        /**
         * Prefix on each AnalyticsLogger message from this fragment, giving for example
         * MyOrd-onResume.
         */
        private val logPrefix = "MyOrd-"

    }

}
