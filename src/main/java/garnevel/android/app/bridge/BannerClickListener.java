/*
 * Banner click handler: when the config carries a banner model in object4, it opens that banner
 * through the static navigator, passing an empty string and 0.
 */
package garnevel.android.app.bridge;

import android.content.Context;
import android.view.View;

import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.ConfigModel;

class BannerClickListener implements View.OnClickListener {
    final AppDetailsBuilder builder;
    final ConfigModel config;
    final Context context;

    BannerClickListener(AppDetailsBuilder appDetailsBuilder, ConfigModel config, Context context){
        super();
        this.builder = appDetailsBuilder;
        this.config = config;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // object4 is cast to BannerModel unchecked, so any other non-null type there throws
        // ClassCastException.
        if(config.object4!=null){
            BannerModel model = (BannerModel)config.object4;
            // Navigation goes through the static AppDetailsBuilder.navigator, not through the
            // builder instance held by this listener.
            AppDetailsBuilder.navigator.open(context, "", model, 0);
        }
    }
}
