/*
 * Shows an HTML file bundled in the app's assets inside a WebView. The file name comes from an
 * intent extra, and the toolbar title is chosen from that name.
 */
package at.rentavik.wetterserv.ui.webContent;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import at.rentavik.wetterserv.R;

import ui.base.BaseActivity;

public class WebContentActivity extends BaseActivity {
    /**
     * Intent extra key for the asset file name. It is prefixed with the class's simple name so it
     * cannot collide with other extras.
     */
    public static final String EXTRA_ASSET_FILE = WebContentActivity.class.getSimpleName() + "ASSET_FILE";
    private WebView webView;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_content);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.wvContent);

        String assetFile = getIntent().getStringExtra(EXTRA_ASSET_FILE);
        // An empty name loads nothing and leaves the toolbar title unset.
        if (!assetFile.isEmpty()) {
            webView.loadUrl("file:///android_asset/" + assetFile);

            // Only this exact imprint page gets the imprint title, compared without regard to
            // case. Every other asset, such as "LICENSES.HTML", gets the license title.
            if (assetFile.equalsIgnoreCase("wetter_android_imprint.html")) {
                getSupportActionBar().setTitle(R.string.imprint_title);
            } else {
                getSupportActionBar().setTitle(R.string.license_title);
            }
        }

        webView.getSettings().setSupportZoom(false);
        webView.clearCache(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundDrawable(webView.getBackground());
    }
}
