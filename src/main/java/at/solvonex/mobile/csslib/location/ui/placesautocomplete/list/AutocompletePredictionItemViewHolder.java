/*
 * Displays one place suggestion's description in a recycler row, in a text view the caller names
 * by id.
 */
package at.solvonex.mobile.csslib.location.ui.placesautocomplete.list;

import android.view.View;
import android.widget.TextView;

import at.solvonex.mobile.csslib.location.ui.placesautocomplete.AutocompletePredictionItem;
import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;

/**
 * A suggestion row: its description in the given text view.
 */
public class AutocompletePredictionItemViewHolder extends BaseViewHolder<AutocompletePredictionItem> {
    private final TextView textView;

    public AutocompletePredictionItemViewHolder(View itemView, int textViewId) {
        super(itemView);
        // Looked up once per holder, not on every bind. An id not present in the row gives null,
        // and the first bind then fails.
        textView = itemView.findViewById(textViewId);
    }

    @Override
    protected void onBind(AutocompletePredictionItem item) {
        // Only the description is shown; the place id stays on the item.
        textView.setText(item.getDescription());
    }
}
