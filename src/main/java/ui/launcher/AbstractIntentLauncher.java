/*
 * Launches whatever intent a subclass builds. A null intent launches nothing, and an exception
 * from starting the activity is logged at debug level and swallowed, so the caller never sees it.
 */
package ui.launcher;

import android.content.Context;
import android.content.Intent;

import at.solvonex.mobile.csslib.log.Log;

public abstract class AbstractIntentLauncher implements IntentLauncher {
    @Override
    public void launch(Context context) {
        Intent intent = createIntent(context);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.d(getClass().getSimpleName(), "Can't start intent" + e);
            }
        }
    }
}
