/*
 * Action whose run may throw IntentSender.SendIntentException or IOException.
 */
package app.function;

import android.content.IntentSender;

import java.io.IOException;

public interface ThrowingRunnable {
    void run() throws IntentSender.SendIntentException, IOException;
}
