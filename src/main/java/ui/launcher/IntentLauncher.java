/*
 * Contract for objects that build an intent and start it from a context.
 */
package ui.launcher;

import android.content.Context;
import android.content.Intent;

public interface IntentLauncher {
    Intent createIntent(Context context);

    void launch(Context context);
}
