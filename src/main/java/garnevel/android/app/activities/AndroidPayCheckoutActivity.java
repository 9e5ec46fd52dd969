/*
 * Sets up a checkout screen with six text views, a confirm button and a pay row that starts
 * hidden. onCreate inflates the layout, looks up the views and reads the buy-now flag from the
 * launching intent. It then passes that same intent to readAddress and attaches click listeners
 * that are each given this activity. Going back closes the screen with a custom close animation
 * instead of the default transition.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import plobalapps.android.baselib.analytics.Logger;

public class AndroidPayCheckoutActivity  extends BaseActivity {



    /**Extras*/


    private boolean fromBuyNow=false;

    /** Created objects*/
    RelativeLayout payRow;
    private SDKUtility sdkUtility;

    /** custom views*/
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private Button confirmButton;

    private TextView spareView;

    /** Exits the activity with an animation
     * */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called straight after super.onBackPressed so this animation replaces the default exit
        // transition of the finishing activity.
        overridePendingTransition(garnevel.android.app.R.anim.close_next, garnevel.android.app.R.anim.close_main);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_pay_checkout);
        sdkUtility = SDKUtility.getInstance(this);

        payRow=findViewById(R.id.title_layout);
        payRow.setOnClickListener(new PayRowClickListener(this));
        // The click listener is attached even though the row starts hidden, so it can only fire
        // once something makes the row visible.
        payRow.setVisibility(View.GONE);

        textView1=findViewById(R.id.textView1);
        textView2=findViewById(R.id.textView2);
        textView3=findViewById(R.id.textView3);
        textView4=findViewById(R.id.textView4);
        textView5=findViewById(R.id.textView5);
        textView6=findViewById(R.id.textView6);

        spareView=new TextView(this);

        confirmButton= this.findViewById(R.id.confirm_button);

        Intent data = getIntent();
        // The flag stays false when the intent is null or has no buy-now extra.
        if (data != null && data.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            fromBuyNow = data.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }

        Logger.log("is_from_buy_now", AndroidPayCheckoutActivity.class.getSimpleName() + " " + String.valueOf(fromBuyNow));
        // Receives the same intent, which may be null; readAddress checks for that itself.
        readAddress(data);

        confirmButton.setOnClickListener(new PayConfirmClickListener(this));

    }
    private void readAddress(Intent data) {
        // A null intent or a missing address extra makes this a no-op.
        if (data != null && data.hasExtra(getString(R.string.address))) {
            String addressJson = data.getStringExtra(getString(R.string.address));
            Gson gson = new Gson();
        }
    }


}
