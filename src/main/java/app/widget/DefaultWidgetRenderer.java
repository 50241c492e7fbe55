/*
 * Only keeps the given Context; WidgetRenderer declares no members.
 */
package app.widget;

import android.content.Context;

public class DefaultWidgetRenderer implements WidgetRenderer {
    private final Context context;

    public DefaultWidgetRenderer(Context context) {
        this.context = context;
    }
}
