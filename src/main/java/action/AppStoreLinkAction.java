/*
 * Builds a store intent for the package name. If starting it finds no app for that scheme, the
 * stored web address goes to a UrlAction instead.
 */
package action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ui.launcher.AbstractIntentLauncher;

/**
 * Opens an app's page in the store app, or its web page where no store app is installed.
 */
public class AppStoreLinkAction extends AbstractIntentLauncher {
    private final String packageName;
    private final String webUrl;

    public AppStoreLinkAction(String packageName, String webUrl) {
        this.packageName = packageName;
        this.webUrl = webUrl;
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    @Override
    public void launch(Context context) {
        try {
            context.startActivity(createIntent(context));
        } catch (ActivityNotFoundException e) {
            new UrlAction(webUrl).launch(context);
        }
    }
}
