/*
 * Shows the splash title, then after a fixed delay opens MainActivity and finishes itself.
 */
package at.rentavik.wetterserv.ui.splashscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.TextView;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.main.MainActivity;

import ui.base.BaseActivity;

public class SplashscreenActivity extends BaseActivity {

    /**
     * 1500 ms, that is 1.5 seconds before navigation.
     */
    private final int splashDelayMillis = 1500;

    TextView splashTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splashscreen);

        splashTextView = findViewById(R.id.tvSplashscreen);
        // The second string is wrapped in bold tags, so a title "A" and a plus "B" render as "A B"
        // with B in bold.
        splashTextView.setText(Html.fromHtml(getString(R.string.splashscreen_title) + " <b>" + getString(R.string.splashscreen_title_plus) + "</b>"));

        //Handle splashscreen behaviour
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                //Navigate to main activity
                Intent myIntent = new Intent(SplashscreenActivity.this, MainActivity.class);
                SplashscreenActivity.this.startActivity(myIntent);
                // Finishing removes the splash from the back stack, so back from MainActivity does
                // not return to it.
                SplashscreenActivity.this.finish();
            }
        }, splashDelayMillis);
    }

}
