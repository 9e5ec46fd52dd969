/*
 * Applies product feed updates to the layout fragment. An emission is dropped once the fragment is
 * detached. Otherwise metadata in object4 sets the tap-to-refresh and new-updates flags, object1
 * replaces the shown products and object2 supplies review namespaces. A pending update makes the
 * refresh button visible. Errors and completion are ignored.
 */
package garnevel.android.app.checkout;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import garnevel.android.app.bridge.AppUtils;
import plobalapps.android.baselib.model.ConfigModel;
import io.reactivex.observers.DisposableObserver;

class ProductUpdateObserver extends DisposableObserver<ConfigModel> {
        final LayoutFragment fragment;

        ProductUpdateObserver(LayoutFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(ConfigModel model) {
            try {
                // Checking isAdded first stops view and resource work on a fragment no longer
                // attached to an activity.
                if (!fragment.isAdded()) {
                    return;
                }

                JSONObject metaData = null;
                // metaData stays null unless object4 is a JSONObject, and a missing or null
                // tap_to_refresh keeps the fragment's earlier value.
                if (model.object4 != null && model.object4 instanceof JSONObject) {
                    metaData = (JSONObject) model.object4;
                    if (!metaData.isNull("tap_to_refresh")) {
                        fragment.tapToRefresh = metaData.getBoolean("tap_to_refresh");
                    }
                }

                // With tap-to-refresh on, the new-updates flag and waiting list are read as well;
                // products in object1 are applied either way.
                if (fragment.tapToRefresh) {
                    if (metaData != null && !metaData.isNull("is_new_updates_available")) {
                        fragment.hasNewUpdates = metaData.getBoolean("is_new_updates_available");
                        // The waiting list is taken only when updates are flagged, so an earlier
                        // list remains when the flag is false.
                        if (fragment.hasNewUpdates && model.object3 != null) {
                            fragment.newUpdates = (ArrayList) model.object3;
                        }
                    }
                    if (model.object1 != null) {
                        ArrayList products = (ArrayList) model.object1;
                        fragment.updateProducts(products);
                        fragment.setLoading(false);
                    }
                } else {
                    if (model.object1 != null) {
                        ArrayList products = (ArrayList) model.object1;
                        fragment.updateProducts(products);
                        fragment.setLoading(false);
                    }
                }

                // A reviews entry replaces the stored one, and when it is absent, an earlier
                // reviews object is still turned into reviewList.
                if (model.object2 != null) {
                    try {
                        JSONObject namespaceData = (JSONObject) model.object2;
                        if (!namespaceData.isNull("reviews")) {
                            fragment.reviews = namespaceData.getJSONObject("reviews");
                        }
                        if (fragment.reviews != null) {
                            ArrayList<JSONObject> list = new ArrayList<>();
                            list.add(fragment.reviews);
                            fragment.reviewList = AppUtils.INSTANCE.extractNamespaces(list);
                        }
                    } catch (Exception e) {}
                }

                // hasNewUpdates keeps its last value, so later emissions show the button again
                // even without new metadata, and nothing here hides it.
                if (fragment.hasNewUpdates) {
                    fragment.refreshButton.setVisibility(View.VISIBLE);
                    fragment.refreshButton.bringToFront();
                }

                // This runs last, so when shouldClear is true the products applied above are
                // followed by a null update.
                if (fragment.shouldClear()) {
                    fragment.updateProducts(null);
                }

            } catch (Exception ex) {}
        }
    }
