package garnevel.android.app.bridge

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for more items once the scroll position reaches the end of the list.
 */
abstract class EndlessScrollListener : RecyclerView.OnScrollListener {

    private var layoutManager: LinearLayoutManager

    /**
     * This must be the layout manager attached to the observed RecyclerView.
     */
    constructor(layoutManager: LinearLayoutManager) {
        this.layoutManager = layoutManager
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

        // onScrolled fires many times during one scroll. isLoading() must stay true from
        // loadMore() until the results arrive, or loadMore() repeats.
        // More is asked for once the visible rows reach the last item.
        if (!isLastPage() && !isLoading()) {
            if (visibleItemCount + firstVisibleItem >= totalItemCount
                    && firstVisibleItem >= 0) {
                loadMore()
            }
        }

    }

    protected abstract fun loadMore()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean
}
