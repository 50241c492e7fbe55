/*
 * Opens WebContentActivity on the imprint HTML asset, passing the file name through
 * EXTRA_ASSET_FILE; the start itself goes through AbstractIntentLauncher.launch.
 */
package ui.launcher;

import android.content.Context;
import android.content.Intent;

import at.rentavik.wetterserv.ui.webContent.WebContentActivity;

public class ImprintLauncher extends AbstractIntentLauncher {
    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, WebContentActivity.class);
        intent.putExtra(WebContentActivity.EXTRA_ASSET_FILE, "wetter_android_imprint.html");
        return intent;
    }
}
