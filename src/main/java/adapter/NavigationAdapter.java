/*
 * Feeds side-menu rows to a view-type adapter. Each item's type picks an entry from a shared map,
 * and that entry pairs a layout with a view holder class.
 */
package adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.main.navigation.viewholder.NavigationTypeActionViewHolder;
import at.rentavik.wetterserv.ui.main.navigation.viewholder.NavigationTypeHeaderViewHolder;
import at.rentavik.wetterserv.ui.main.navigation.viewholder.NavigationTypeLocationViewHolder;
import at.solvonex.mobile.csslib.ui.recyclerview.SimpleViewHolderFactory;
import at.solvonex.mobile.csslib.ui.recyclerview.ViewHolderFactory;
import at.solvonex.mobile.csslib.ui.recyclerview.ViewTypeAdapter;
import model.NavigationItem;

/**
 * Side menu rows; the view type is the item's type (10 header, 11 location, 12 action).
 */
public class NavigationAdapter extends ViewTypeAdapter<NavigationItem> {
    /**
     * Static and filled once when the class loads, so every adapter shares the same three
     * factories; a type with no entry here has no factory.
     */
    private static final Map<Integer, ViewHolderFactory<NavigationItem>> factories = new HashMap<>();

    static {
        factories.put(10, new SimpleViewHolderFactory<>(R.layout.list_item_navigation_header, NavigationTypeHeaderViewHolder.class));
        factories.put(11, new SimpleViewHolderFactory<>(R.layout.list_item_navigation_row, NavigationTypeLocationViewHolder.class));
        // Locations and actions share the row layout and differ only in their view holder class.
        factories.put(12, new SimpleViewHolderFactory<>(R.layout.list_item_navigation_row, NavigationTypeActionViewHolder.class));
    }

    public NavigationAdapter() {
        super(factories);
    }

    public void setItems(List<NavigationItem> items) {
        // Passes on a fresh ArrayList copy, so the adapter does not keep the caller's own list
        // object.
        setItems(new ArrayList<>(items));
    }

    @Override
    public int getItemViewType(int position) {
        // The position must lie within items, and the returned type must be one of the keys in
        // factories.
        return items.get(position).getType();
    }
}
