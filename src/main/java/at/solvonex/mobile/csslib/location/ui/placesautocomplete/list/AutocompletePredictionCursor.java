/*
 * Converts between a list of place suggestions and the cursor rows a SearchView suggestion adapter
 * reads. getCursor writes one row per suggestion, and getItem rebuilds a suggestion from whichever
 * row the cursor stands on.
 */
package at.solvonex.mobile.csslib.location.ui.placesautocomplete.list;

import android.database.Cursor;
import android.database.MatrixCursor;

import at.solvonex.mobile.csslib.location.ui.placesautocomplete.AutocompletePredictionItem;

import java.util.List;

/**
 * Puts suggestions into a cursor for the SearchView's CursorAdapter (which needs an _id column)
 * and reads them back.
 */
public class AutocompletePredictionCursor {
    /**
     * The column order is a contract: getItem reads the description from index 1 and the place id
     * from index 2.
     */
    private static final String[] COLUMNS = {"_id", "description", "placeId"};

    public static Cursor getCursor(List<AutocompletePredictionItem> items) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS, items.size());
        for (int i = 0; i < items.size(); i++) {
            // The _id is the list position, 0 to size-1, so ids are unique only within one cursor.
            cursor.addRow(new Object[]{i, items.get(i).getDescription(), items.get(i).getPlaceId()});
        }
        return cursor;
    }

    /**
     * The item at the cursor's current row.
     */
    public static AutocompletePredictionItem getItem(Cursor cursor) {
        // Does not move the cursor; the caller must have positioned it on a valid row.
        return new AutocompletePredictionItem(cursor.getString(1), cursor.getString(2));
    }
}
