/*
 * Lets one adapter show rows of several layouts. It keeps a map from view type to factory, and
 * when a row is created the matching factory builds both the view and its holder.
 */
package at.solvonex.mobile.csslib.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * An adapter that builds each row through the factory registered for its view type; subclasses
 * give the view type of a position.
 */
public abstract class ViewTypeAdapter<ItemType> extends BaseAdapter<ItemType> {
  /**
   * The map is kept as passed in, not copied.
   */
  private final Map<Integer, ViewHolderFactory<ItemType>> factories;

  public ViewTypeAdapter(Map<Integer, ViewHolderFactory<ItemType>> factories) {
    this.factories = factories;
  }

  @Override
  protected View onCreateView(ViewGroup parent, int viewType) {
    // Every view type the subclass returns must be in the map; otherwise get gives null and this
    // throws a NullPointerException.
    return factories.get(viewType).createView(parent);
  }

  @Override
  protected BaseViewHolder<ItemType> onCreateViewHolder(ViewGroup parent, int viewType, View itemView) {
    return factories.get(viewType).createViewHolder(parent, itemView);
  }
}
