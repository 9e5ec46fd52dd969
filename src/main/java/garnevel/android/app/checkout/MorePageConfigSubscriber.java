/*
 * Passes client details from a config result to the fragment: object1 is read as a JSON string,
 * parsed and handed to applyConfig.
 */
package garnevel.android.app.checkout;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class MorePageConfigSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {
  private final MainFragment fragment;

  MorePageConfigSubscriber(MainFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onError(Throwable e) {
  }

  @Override
  public void onComplete() {
  }

  @Override
  public void onNext(ConfigModel data) {
    try {
      // A null object1 is skipped; a value that is not a String or not valid JSON throws and is
      // dropped silently, as are stream errors.
      String data1 = (String) data.object1;
      if (data1 != null) {
        JSONObject clientDetails = new JSONObject(data1);
        fragment.applyConfig(clientDetails);
      }
    } catch (Exception ignored) {
    }
  }
}
