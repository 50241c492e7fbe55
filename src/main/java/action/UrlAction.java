/*
 * Wraps one address in a view intent, and Uri.parse does not check the address, so a bad one is
 * not caught here.
 */
package action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ui.launcher.AbstractIntentLauncher;

/**
 * Opens a web page in the browser.
 */
public class UrlAction extends AbstractIntentLauncher {
    private final String url;

    public UrlAction(String url) {
        this.url = url;
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
