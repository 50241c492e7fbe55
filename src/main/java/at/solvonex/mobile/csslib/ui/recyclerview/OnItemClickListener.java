/*
 * Receives a tapped item and its adapter position.
 */
package at.solvonex.mobile.csslib.ui.recyclerview;

public interface OnItemClickListener<ItemType> {
  void onItemClick(ItemType item, int position);
}
