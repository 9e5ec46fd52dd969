/*
 * Shows the app's pulled notifications as a paged list and opens whichever one the user taps.
 * onCreateView builds the list and requests the first page, and scrolling asks for further pages,
 * each request sending lastNotificationId as the cursor. NotificationsSubscriber writes results,
 * the loading and lastPage flags and error states back into this fragment on the main thread.
 * Marking notifications seen resets the unread count and stores a visit time, and waits through
 * markSeenPending until the screen is visible. Tapping a row routes by notification type to a
 * product list, a product page, a custom tab or an in-app feature.
 */
package garnevel.android.app.checkout

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.api.notifications.NotificationsRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import garnevel.android.app.MainMenuTypeSeven
import garnevel.android.app.activities.MainActivityContainer
import garnevel.android.app.activities.ProductActivity
import garnevel.android.app.activities.ProductDetailsActivity
import garnevel.android.app.binding.NotificationsFragmentBinding
import garnevel.android.app.bridge.AnalyticsLogger
import garnevel.android.app.bridge.AppDetailsBuilder
import garnevel.android.app.bridge.EndlessScrollListener
import garnevel.android.app.bridge.FragmentCommunication
import garnevel.android.app.listing.NotificationAdapter
import plobalapps.android.baselib.NotificationModel
import plobalapps.android.baselib.analytics.AppState
import plobalapps.android.baselib.analytics.ErrorReportTask
import plobalapps.android.baselib.customView.PALinearLayoutManager
import plobalapps.android.baselib.model.CategoryModel
import plobalapps.android.baselib.model.ConfigModel
import plobalapps.android.baselib.model.ProductModel

class PullNotificationFragment : BaseFragment() {
    /**
     * Set when the host is one of the main activities or when a tapped feature is hidden from the
     * main menu; when true, openFeature takes the MainActivityContainer route and a first page can
     * mark notifications seen without visibility.
     */
    var inMainScreen: Boolean = false
    /**
     * Last error kind passed to showError: -1 offline, 0 server failure, 1 empty list; 2 means
     * none shown yet. Only a negative value lets the retry button reload.
     */
    var  errorState: Int = 2
    /**
     * True while a request is in flight, so scrolling does not start a second one; the subscriber
     * clears it.
     */
    var loading: Boolean = false
    var lastPage: Boolean = false
    lateinit var adapter: NotificationAdapter
    lateinit var binding: NotificationsFragmentBinding
    var communication: FragmentCommunication? = null
    private var appDetailsHelper: AppDetailsBuilder? = null

    var visible: Boolean = false
    /**
     * Paging cursor: empty asks for the first page, otherwise it holds the id of the last listed
     * notification.
     */
    var lastNotificationId: String = ""
    /**
     * Set whenever a page arrives, so onBecomeVisible can mark notifications seen if they were
     * loaded while hidden.
     */
    var markSeenPending: Boolean = false

    /**
     * Broadcasts only when the unread count actually changes, so listeners refresh once; the visit
     * time is written on every call.
     */
    fun markNotificationsSeen() {
        if (AppState.unreadNotifications != 0) {
            AppState.unreadNotifications = 0
            val intent = Intent("pull_notifications_update_broadcast")
            LocalBroadcastManager.getInstance(this.fragmentActivity).sendBroadcast(intent)
        }
        val date = Date()
        val cal = Calendar.getInstance()
        cal.time = date
        // Stores the current time in whole seconds, truncated, e.g. 90,500 ms becomes 90; commit
        // writes synchronously before returning.
        prefsEditor.putLong("last_visited_notification_id", TimeUnit.MILLISECONDS.toSeconds(cal.timeInMillis))
        prefsEditor.commit()
    }


    /**
     * Requests one page after the current cursor. When offline it shows the offline error if the
     * list is empty, else only removes the paging footer, and loading stays false so a later
     * scroll can retry.
     */
    fun loadNotifications() {
        if (networkStatus.isOnline) {
            loading = true
            if (lastNotificationId == null) {
                lastNotificationId = ""
            }
            // Fetched on an IO thread and delivered on the main thread, since the subscriber
            // touches views.
            NotificationsRequest(fragmentActivity.applicationContext,"")
                    .getNotifications(lastNotificationId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(NotificationsSubscriber(this))
        } else {
            if (adapter.itemCount == 0) {
                showError(-1, getString(R.string.check_internet))
            } else {
                adapter.hideLoadingFooter()
            }
        }
    }

    override fun onCreateView(mInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsLogger.log(logTag + "onCreateView")
        binding =
            DataBindingUtil.inflate<NotificationsFragmentBinding>(mInflater, R.layout.fragment_pull_notifications, container, false)
        val layoutManager = PALinearLayoutManager(fragmentActivity)

        val view = binding.root
        // The host activity must implement FragmentCommunication, or this cast throws
        // ClassCastException.
        communication = fragmentActivity as FragmentCommunication

        appDetailsHelper = AppDetailsBuilder.getInstance()
        binding.recyclerview.layoutManager = layoutManager
        binding.recyclerview.setHasFixedSize(true)

        val itemDecoration = DividerItemDecoration(binding.recyclerview.context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(fragmentActivity.baseContext, R.drawable.list_divider)
        // Requires the divider drawable to resolve; a null result throws here.
        itemDecoration.setDrawable(drawable!!)

        binding.recyclerview.addItemDecoration(itemDecoration)
        val clickListener = NotificationClickListener(this)
        adapter = NotificationAdapter(this@PullNotificationFragment.fragmentActivity, clickListener)
        // Each new view starts again from the first page.
        lastNotificationId = ""

        binding.recyclerview.adapter = adapter

        if (adapter.itemCount == 0) {
            loadNotifications()
        } else {
            if (binding.progress.visibility == View.VISIBLE) {
                binding.progress.visibility = View.GONE
            }
            binding.recyclerview.visibility = View.VISIBLE
        }

        // The listener reads loading and lastPage through these overrides; loadMore shows the
        // footer that the subscriber hides again when the page or an error arrives.
        binding.recyclerview.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun isLoading(): Boolean {
                return loading
            }
            override fun isLastPage(): Boolean {
                return lastPage
            }
            override fun loadMore() {
                adapter.showLoadingFooter()
                loadNotifications()
            }
        })
        // Compares simple class names, so either host matches by name alone.
        if (fragmentActivity.javaClass.simpleName == MainActivityContainer::class.java.simpleName ||
            fragmentActivity.javaClass.simpleName == MainMenuTypeSeven::class.java.simpleName
        ) {
            inMainScreen = true
        }
        // Acts only after the offline error (errorState -1): it hides the error panel, shows
        // progress and requests again.
        binding.btnClearAllNotification.setOnClickListener {
            if (errorState < 0) {
                binding.tvClearAll.visibility = View.INVISIBLE
                binding.clearLayout.visibility = View.GONE
                binding.progress.visibility = View.VISIBLE
                loadNotifications()
            }
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        visible = false
    }

    /**
     * Called when the screen is shown; completes a mark-seen that was skipped because a page
     * arrived while hidden.
     */
    fun onBecomeVisible() {
        visible = true
        if (markSeenPending) markNotificationsSeen()
    }

    override fun onResume() {
        AnalyticsLogger.log(logTag + "onResume")
        super.onResume()
    }

    /**
     * Types below 1 offer retry and hide the clear-all text, and type 1 shows that text with the
     * other button label. A null or empty message keeps the previous text.
     */
    internal fun showError(type: Int, message: String?) {
        errorState = type
        binding.progress.visibility = View.GONE
        binding.clearLayout.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(message)) {
            binding.tvNoNotificationsAvailable.text = message
        }
        if (type < 1) {
            binding.btnClearAllNotification.text = getString(R.string.tryagain)
            binding.tvClearAll.visibility = View.INVISIBLE
        } else {
            binding.tvClearAll.visibility = View.VISIBLE
            binding.btnClearAllNotification.text = getString(R.string.button_error_message)
        }
    }

    /**
     * Only logs the request code; a failure while logging goes to ErrorReportTask.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            AnalyticsLogger.log(logTag + "onActivityResult-requestCode-" + requestCode)
        } catch (e: Exception) {
            ErrorReportTask(this@PullNotificationFragment.fragmentActivity,
                e, "YOUR_APP_ID","YOUR_APP_SECRET",
                PullNotificationFragment::class.java.simpleName
            ).execute()
        }
    }

    /**
     * Dispatches on type; an empty type or one matching no branch does nothing.
     */
    internal fun openNotification(notification: NotificationModel) {
        if (!TextUtils.isEmpty(notification.type)) {
            when  {
                // Opens the collection's product list, passing the target id both as ID and inside
                // a CategoryModel.
                notification.type == "collections" -> {
                    val intent = Intent(this.fragmentActivity, ProductActivity::class.java)
                    intent.putExtra("ID", notification.targetId)
                    intent.putExtra(getString(R.string.title), notification.title)
                    val categoryDetail = CategoryModel()
                    categoryDetail.category_id =notification.targetId
                    categoryDetail.category_name =notification.title
                    intent.putExtra(getString(R.string.categorymodel), categoryDetail)
                    startActivity(intent)
                }
                notification.type == "products"  -> {
                    // Opens the product page with a ProductModel built from the target id and
                    // title, with ID set to 0.
                    val intent = Intent(this.fragmentActivity, ProductDetailsActivity::class.java)
                    val product = ProductModel()
                    product.product_id =notification.targetId
                    product.title =notification.title
                    intent.putExtra("TAG", product)
                    intent.putExtra("ID", 0)
                    startActivity(intent)
                }
                // Here targetId is a URL, opened in a custom tab themed with the header colour.
                notification.type == getString(R.string.external_webview) -> {
                    val uri = Uri.parse(notification.targetId)
                    val builder = CustomTabsIntent.Builder()
                    builder.setToolbarColor(plobalFunctions.headerBgColor)
                    builder.setShowTitle(true)
                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(this.resources, R.drawable.ic_back_dark))
                    builder.enableUrlBarHiding()
                    val customTabsIntent = builder.build()
                    customTabsIntent.launchUrl(this.fragmentActivity, uri)
                    this.fragmentActivity.overridePendingTransition(R.anim.customtabs_pull_in, R.anim.customtabs_pull_out)
                }
                // The menu feature JSON that is found must hold app_feature_id and feature_id,
                // since getString throws JSONException if either is missing.
                notification.type == "feature_link" && !TextUtils.isEmpty(notification.targetId) -> {
                    val menuFeature = plobalFunctions.findMenuFeature(notification.targetId)
                    if (!TextUtils.isEmpty(menuFeature)) {
                        val menu = JSONObject(menuFeature)
                        val appFeature = menu.getString("app_feature_id")
                        val feature = menu.getString("feature_id")
                        // The private preferences file named after the package.
                        val hideMenuPref = fragmentActivity.getSharedPreferences(fragmentActivity.packageName, Context.MODE_PRIVATE)
                        // Holds a JSON object whose app_feature_ids array lists features hidden
                        // from the main menu; an empty value skips the check.
                        val mainMenuJson = hideMenuPref.getString("hide_in_mainmenu_v2", "")
                        if (!TextUtils.isEmpty(mainMenuJson)) {
                            val mainMenuObj = JSONObject(mainMenuJson)
                            if (mainMenuObj.has("app_feature_ids")) {
                                val inapp = mainMenuObj.getJSONArray("app_feature_ids")
                                val length = inapp.length()
                                var op = 0
                                while (op < length) {
                                    // Matches case-insensitively and stops at the first hit;
                                    // inMainScreen then stays true, since no code here resets it.
                                    if (appFeature.equals(inapp.getString(op), ignoreCase = true)) {
                                        // Feature hidden from the main menu: open it in the main container
                                        inMainScreen = true
                                        break
                                    }
                                    op++
                                }
                            }
                        }
                        openFeature(menu, feature, appFeature)
                    }
                }

            }
        }
    }
    /**
     * Writes a container_id into the JSON chosen by feature id, e.g. a feature_id equal to the
     * config_shop_cart string gives container_id "2"; an id matching none leaves the JSON
     * unchanged.
     */
    fun openFeature(jsonObject: JSONObject, feature_id: String, app_feature_id: String) {
        // Any exception inside is caught and dropped, so a failure ends without navigating.
        try {
            if (getString(R.string.config_shop_more).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "7")
            } else if (getString(R.string.config_shop_profile).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "5")
            } else if (getString(R.string.config_shop_cart).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "2")
            } else if (getString(R.string.config_shop_categories).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "CONTAINER_CATEGORY")
            } else if (getString(R.string.config_shop_home).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "8")
            } else if (getString(R.string.config_shop_image_gallery).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "CONTAINER_IMAGES_GRID")
            } else if ("31".equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "31")
            }
            // On the main screen the feature JSON goes to a new MainActivityContainer as
            // feature_details; otherwise the host navigates through FragmentCommunication with an
            // empty ConfigModel.
            if (inMainScreen) {
                val bundle = Bundle()
                bundle.putString("app_details", appDetailsHelper!!.build(fragmentActivity).toString())
                bundle.putString("feature_details", jsonObject.toString())
                bundle.putString("app_feature_id", app_feature_id)
                val featuresIntent = Intent(fragmentActivity, MainActivityContainer::class.java)
                featuresIntent.putExtra("feature_details", jsonObject.toString())
                fragmentActivity.startActivity(featuresIntent)
            } else {
                val configDetail = ConfigModel()
                communication!!.navigateToFeature(app_feature_id, "more_page", configDetail)
            }
        } catch (e: Exception) {
        }

    }
    /**
     * getLogTag gives outside code read access to the private prefix.
     */
    companion object {
        private var logTag = "PullNoti-"
        fun getLogTag(): String = logTag
        private const val requestCode = 201
        private const val pageSize = 10
    }

}
