/*
 * Shows product reviews in a RecyclerView, followed by footer rows counted by footerCount and
 * built from the one footerView. Review rows bind through ReviewViewHolder, which fills the name
 * initial, name, date, rating, title, content and vote counts and tints the rating bar by score.
 * getItemViewType picks the footer type through isFooterPosition, and onCreateViewHolder and
 * onBindViewHolder switch on that type.
 */
package garnevel.android.app.listing

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import garnevel.android.app.R
import plobalapps.android.baselib.model.integrations.ReviewlistModel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * footerView is handed to the footer holder as it is; footerCount is added to the review count in
 * getItemCount.
 */
class ReviewAdapter(private val footerView: View, private val context: Context, private val reviewList: List<ReviewlistModel>, private val footerCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val reviewViewType: Int = 1
    private val footerViewType: Int = 2

    /**
     * Matches one position only, the one right after the last review: with 3 reviews that is
     * position 3, and with none it is position 0.
     */
    fun isFooterPosition(position: Int): Boolean {
        return if (reviewList.isNotEmpty()) position == reviewList.size else position == 0
    }

    /**
     * The vote icons are found once per holder; the other views are looked up on every bind call.
     */
    class ReviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val upVoteIcon: ImageView = view.findViewById(R.id.product_review_iv_up)
        val downVoteIcon: ImageView = view.findViewById(R.id.product_review_iv_down)

        fun bind(reviewinfo: ReviewlistModel, position: Int, context: Context) {
            // Name
            val name: String = reviewinfo.display_name.get(0).toString().capitalize()
            val tvName = itemView.findViewById<TextView>(R.id.product_review_iv_username)
            tvName.setText(name.capitalize())
            val tvUser = itemView.findViewById<TextView>(R.id.product_review_tv_username)
            tvUser.setText(reviewinfo.display_name)

            //Date
            val oldstring: String = reviewinfo.created_at
            // created_at must start in this pattern or parse throws; text after the seconds is
            // ignored. Both formats use the default time zone, so the hour is not shifted, and the
            // shown date is day/month/two-digit year.
            val inputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val outputFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yy")
            val dateF: Date = inputFormat.parse(oldstring)
            val reviewDate: String = outputFormat.format(dateF)
            val tvDate = itemView.findViewById<TextView>(R.id.tv_review_date)
            tvDate.setText(reviewDate)

            //Rating stars
            val ratingStar: Float = reviewinfo.score!!.toFloat()
            val rbRating = itemView.findViewById<RatingBar>(R.id.product_review_ratingbar)
            rbRating.setRating(ratingStar)

            //Title
            val tvTitle = itemView.findViewById<TextView>(R.id.product_review_tv_review_title)
            // Title and content are read as HTML, so tags render as styled text, not as raw
            // markup.
            tvTitle.setText(Html.fromHtml(reviewinfo.title))

            //content
            val tvContent = itemView.findViewById<TextView>(R.id.product_review_tv_review_content)
            tvContent.setText(Html.fromHtml(reviewinfo.content))

            //votes_down
            val tvDown = itemView.findViewById<TextView>(R.id.product_review_tv_down_count)
            tvDown.setText(reviewinfo.votes_down.toString())

            //votes_up
            val tvUp = itemView.findViewById<TextView>(R.id.prodcut_review_tv_up_count)
            tvUp.setText(reviewinfo.votes_up.toString())

            // Below 2 is red, 2 to 3 yellow, 4 to 5 green, so a score of 3 gives yellow. A score
            // above 5 matches no branch and keeps the drawable's current tint.
            val score = reviewinfo.score
            if (score != null) {
                when {
                    score < 2 -> {
                        val starsReview: RatingBar = itemView.findViewById(R.id.product_review_ratingbar)
                        // The cast needs the bar's progress drawable to be a LayerDrawable with at
                        // least three layers; layer 2 takes the score color, layers 0 and 1 take
                        // light gray.
                        val stars = starsReview.getProgressDrawable() as LayerDrawable
                        //Changing color of Ratingbar by using LayerDrawable.
                        setStarColor(stars.getDrawable(2), ContextCompat.getColor(context, R.color.red_circle))
                        setStarColor(stars.getDrawable(1), ContextCompat.getColor(context, R.color.text_light_gray_color))
                        setStarColor(stars.getDrawable(0), ContextCompat.getColor(context, R.color.text_light_gray_color))
                    }
                    score in 2..3 -> {
                        val starsReview: RatingBar = itemView.findViewById(R.id.product_review_ratingbar)
                        val stars = starsReview.getProgressDrawable() as LayerDrawable
                        setStarColor(stars.getDrawable(2), ContextCompat.getColor(context, R.color.yellow))
                        setStarColor(stars.getDrawable(1), ContextCompat.getColor(context, R.color.text_light_gray_color))
                        setStarColor(stars.getDrawable(0), ContextCompat.getColor(context, R.color.text_light_gray_color))
                    }
                    score in 4..5 -> {
                        val starsReview: RatingBar = itemView.findViewById(R.id.product_review_ratingbar)
                        val stars = starsReview.getProgressDrawable() as LayerDrawable
                        setStarColor(stars.getDrawable(2), ContextCompat.getColor(context, R.color.green_dark_color))
                        setStarColor(stars.getDrawable(1), ContextCompat.getColor(context, R.color.text_light_gray_color))
                        setStarColor(stars.getDrawable(0), ContextCompat.getColor(context, R.color.text_light_gray_color))
                    }
                }
            }
        }

        /**
         * From Lollipop on the drawable is tinted; older versions get an SRC_IN color filter
         * instead. Both recolor the given drawable in place.
         */
        fun setStarColor(drawable: Drawable, color: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.setTint(drawable, color);
            } else {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }

    }

    /**
     * Review rows plus footerCount: 3 reviews with footerCount 1 give 4 rows, reviews at 0 to 2
     * and the footer at 3. With no reviews there are only footerCount rows.
     */
    override fun getItemCount(): Int {
        return if (reviewList.size > 0) {
            reviewList.size + footerCount
        } else {
            footerCount
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position)) {
            footerViewType
        } else {
            reviewViewType
        }
    }

    /**
     * Footer rows are not bound and show footerView as given. Review rows get the shared vote
     * listeners again on every bind, then bind fills their views.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            footerViewType -> {

            }
            reviewViewType -> {
                val viewHolder: ReviewViewHolder = holder as ReviewViewHolder
                viewHolder.upVoteIcon.setOnClickListener(UpVoteClickListener)
                viewHolder.downVoteIcon.setOnClickListener(DownVoteClickListener)
                // Reviews come before the footer, so the adapter position indexes reviewList
                // directly.
                viewHolder.bind(reviewList.get(position), position, context)
            }
        }
    }

    /**
     * Only the footer type reuses footerView; every other type inflates a new review item view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == footerViewType) {
            FooterViewHolder(footerView)
        } else if (viewType == reviewViewType) {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.product_review_item, parent, false)
            ReviewViewHolder(v)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.product_review_item, parent, false)
            ReviewViewHolder(view)
        }
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

}
