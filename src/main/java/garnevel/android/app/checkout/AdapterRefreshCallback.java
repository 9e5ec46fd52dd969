/*
 * Redraws a review holder's list when an asynchronous result arrives: on success it tells the
 * holder's RecyclerView adapter that all data changed, so every visible row is rebound, and a
 * failure leaves the list as it was.
 */
package garnevel.android.app.checkout;

import androidx.recyclerview.widget.RecyclerView;

import plobalapps.android.baselib.listeners.ResultCallback;

// Adapter refresh callback
                class AdapterRefreshCallback implements ResultCallback {
                    final LayoutFragment fragment;
                    final LayoutFragment.LayoutPagerAdapter.ReviewViewHolder holder;

                    AdapterRefreshCallback(LayoutFragment fragment, LayoutFragment.LayoutPagerAdapter.ReviewViewHolder holder) {
                        this.fragment = fragment;
                        this.holder = holder;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        RecyclerView.Adapter adapter = holder.adapter;
                        // The holder's adapter may not be set; then there is nothing to redraw and
                        // the result is ignored.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Object o) {

                    }
                }
