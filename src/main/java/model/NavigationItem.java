/*
 * Immutable menu row holding a type, a title, an icon, either a location id or an IntentLauncher
 * action, and divider and bold flags. All public constructors delegate to the private one:
 * location rows get icon 0 and no action, and action rows get no location id.
 */
package model;

import java.util.UUID;

import ui.launcher.IntentLauncher;

/**
 * One row of the side menu: type 10 is a section header, 11 a stored location, 12 an action.
 */
public class NavigationItem {
    private final int type;
    private final String title;
    /**
     * 0 for location rows, which have no icon.
     */
    private final int iconRes;
    /**
     * Null for action rows.
     */
    private final UUID locationId;
    /**
     * Null for location rows.
     */
    private final IntentLauncher action;
    private final boolean dividerVisible;
    private final boolean bold;

    private NavigationItem(int type, String title, int iconRes, UUID locationId, IntentLauncher action,
                           boolean dividerVisible, boolean bold) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.locationId = locationId;
        this.action = action;
        this.dividerVisible = dividerVisible;
        this.bold = bold;
    }

    public NavigationItem(int type, String title, UUID locationId) {
        // Plain location row: no divider and not bold.
        this(type, title, 0, locationId, null, false, false);
    }

    public NavigationItem(int type, String title, UUID locationId, boolean dividerVisible) {
        // A location row built with a divider flag is always bold.
        this(type, title, 0, locationId, null, dividerVisible, true);
    }

    public NavigationItem(int type, String title, int iconRes, IntentLauncher action) {
        // Action row without divider, not bold.
        this(type, title, iconRes, null, action, false, false);
    }

    /**
     * Action row with divider and bold set by the caller.
     */
    public NavigationItem(int type, String title, int iconRes, IntentLauncher action, boolean dividerVisible, boolean bold) {
        this(type, title, iconRes, null, action, dividerVisible, bold);
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public UUID getLocationId() {
        return locationId;
    }

    public IntentLauncher getAction() {
        return action;
    }

    public boolean isDividerVisible() {
        return dividerVisible;
    }

    public boolean isBold() {
        return bold;
    }
}
