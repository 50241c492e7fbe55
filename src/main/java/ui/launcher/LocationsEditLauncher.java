/*
 * Opens LocationsEditActivity, passing two boolean flags, autocomplete search and search only, as
 * intent extras.
 */
package ui.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import at.rentavik.wetterserv.ui.editLocations.LocationsEditActivity;

public class LocationsEditLauncher extends AbstractIntentLauncher {
    private final boolean autocompleteSearch;
    private final boolean searchOnly;

    /**
     * Search-only mode defaults to false.
     */
    public LocationsEditLauncher(boolean autocompleteSearch) {
        this(autocompleteSearch, false);
    }

    @Override
    public void launch(Context context) {
        // From an activity it starts for a result with request code 10, so the answer reaches that
        // activity's onActivityResult. Any other context gets a plain start, where exceptions are
        // caught and logged.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(createIntent(context), 10);
        } else {
            super.launch(context);
        }
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, LocationsEditActivity.class);
        intent.putExtra("EXTRA_OPEN_AUTOCOMPLETE_SEARCH", this.autocompleteSearch);
        intent.putExtra("EXTRA_SHOW_SEARCH_ONLY", this.searchOnly);
        return intent;
    }

    public LocationsEditLauncher(boolean autocompleteSearch, boolean searchOnly) {
        this.autocompleteSearch = autocompleteSearch;
        this.searchOnly = searchOnly;
    }
}
