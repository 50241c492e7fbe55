package app.widget;

/**
 * Built by the ServiceLocator; nothing in the app calls a member of it.
 */
public interface WidgetRenderer {
}
