/*
 * Both lookups go straight to the Context. An unknown id throws Resources.NotFoundException, and
 * the varargs form formats the string with its arguments.
 */
package app.widget;

import android.content.Context;

public class DefaultAppWidgetUpdater implements AppWidgetUpdater {
    private final Context context;

    public DefaultAppWidgetUpdater(Context context) {
        this.context = context;
    }

    @Override
    public String getString(int resId) {
        return context.getString(resId);
    }

    @Override
    public String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }
}
