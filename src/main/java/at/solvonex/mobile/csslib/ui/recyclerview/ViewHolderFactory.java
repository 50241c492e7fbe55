/*
 * Makes the row view and its holder for one view type.
 */
package at.solvonex.mobile.csslib.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the view and the view holder for one view type.
 */
public interface ViewHolderFactory<ItemType> {
  View createView(ViewGroup parent);

  BaseViewHolder<ItemType> createViewHolder(ViewGroup parent, View view);
}
