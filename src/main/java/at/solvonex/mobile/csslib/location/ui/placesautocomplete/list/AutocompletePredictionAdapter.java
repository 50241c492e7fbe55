/*
 * Feeds autocomplete prediction rows from a cursor into a list, optionally followed by one footer
 * view after the last row. newView inflates the row layout and attaches a view holder with the
 * current click listener. bindView reads the item at the cursor's position and hands it to that
 * holder. getCount, getItemViewType and getView together reserve the last position for the footer
 * when one is set. The click listener must be set before rows are created, because each holder
 * keeps the listener it was given.
 */
package at.solvonex.mobile.csslib.location.ui.placesautocomplete.list;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import at.solvonex.mobile.csslib.location.ui.placesautocomplete.AutocompletePredictionItem;
import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.solvonex.mobile.csslib.ui.recyclerview.OnItemClickListener;

public class AutocompletePredictionAdapter extends CursorAdapter {

    /**
     * VIEW_TYPE_ITEM equals the default type 0 that the base adapter reports for rows, so rows and
     * the footer never share recycled views.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    private int layoutResource;
    private int textBoxId;

    private View footerView;

    private OnItemClickListener<AutocompletePredictionItem> onListItemClickListener;

    public AutocompletePredictionAdapter(
            Context context, Cursor autoCompleteCursor, boolean autoRequery, int layoutResource, int textBoxId) {
        super(context, autoCompleteCursor, autoRequery);
        this.layoutResource = layoutResource;
        this.textBoxId = textBoxId;
    }

    @Override
    public int getCount() {
        // The footer is counted only when there is at least one row, so an empty result never
        // shows a lone footer. Example: 5 rows give a count of 6. The rows are those of the
        // adapter's current cursor, none without one.
        if (footerView != null && super.getCount() != 0) {
            return super.getCount() + 1;
        }

        return super.getCount();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(layoutResource, parent, false);

        final BaseViewHolder<AutocompletePredictionItem> holder = new AutocompletePredictionItemViewHolder(view, textBoxId);
        // The listener is read only once, here, so holders created earlier keep whatever listener
        // was set when they were made.
        holder.setOnItemClickListener(onListItemClickListener);

        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Object tag = view.getTag();
        // A view without this holder type is left unbound.
        if (tag instanceof AutocompletePredictionItemViewHolder) {
            AutocompletePredictionItemViewHolder holder = (AutocompletePredictionItemViewHolder) tag;
            // CursorAdapter has already moved the cursor to this row's position before calling
            // bindView.
            AutocompletePredictionItem item = AutocompletePredictionCursor.getItem(cursor);
            holder.bind(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a footer and 5 rows, getCount is 6, so only position 5 matches and is treated as
        // the footer.
        if (footerView != null && position >= getCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // If we have a footer view, we need two view types, the default view type plus the footer view type.
        return footerView == null ? super.getViewTypeCount() : 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            // The footer is returned as it is, never bound or recycled. Passing its position to
            // the base adapter would fail, because the cursor cannot move past its last row.
            return footerView;
        } else {
            return super.getView(position, view, parent);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<AutocompletePredictionItem> onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * Nothing is redrawn here. The new footer takes effect the next time the list asks for the
     * count, types and views.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }
}
