package at.solvonex.mobile.csslib.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base class for adapters with item types.
 */
public abstract class BaseAdapter<ItemType> extends RecyclerView.Adapter<BaseViewHolder<ItemType>> {
  protected ArrayList<ItemType> items = new ArrayList<>();
  private OnItemClickListener<ItemType> onItemClickListener;

  /** @return the view used to display the item */
  protected abstract View onCreateView(ViewGroup parent, int viewType);

  /** Returns the item holder used to store/display the item. */
  protected abstract BaseViewHolder<ItemType> onCreateViewHolder(ViewGroup parent, int viewType, View itemView);

  /**
   * Adds the given item at the given position.
   *
   * @param position the position where the item should be added
   * @param item the item to be added at the given position
   */
  public void add(final int position, final ItemType item) {
    // Position must be within 0..size, or ArrayList throws before any notification.
    items.add(position, item);
    notifyItemInserted(position);
  }

  @SuppressWarnings("unused")
  public void clear(){
    // The size is read before clearing, so the removed range covers the old items.
    int size = items.size();
    items.clear();
    notifyItemRangeRemoved(0, size);
  }

  @SuppressWarnings("unused")
  public void remove(ItemType item){
    // Only the first item equal to the argument is removed, and nothing is notified if none is
    // found.
    int indexOfItem = items.indexOf(item);
    if (indexOfItem > -1){
      items.remove(indexOfItem);
      notifyItemRemoved(indexOfItem);
    }
  }

  @SuppressWarnings("unused")
  public void setItems(ArrayList<ItemType> items){
    // The caller's list is stored as-is, so later edits to it bypass notifications; a null list
    // throws here. The old items are reported removed first.
    int oldSize = this.items.size();
    this.items = items;
    notifyItemRangeRemoved(0, oldSize);
    notifyItemRangeInserted(0, items.size());
  }

  @Override
  public void onBindViewHolder(BaseViewHolder<ItemType> holder, int position) {
    holder.bind(items.get(position));
  }

  @Override
  public BaseViewHolder<ItemType> onCreateViewHolder(ViewGroup parent, int viewType) {
    final BaseViewHolder<ItemType> holder = onCreateViewHolder(parent, viewType, onCreateView(parent, viewType));
    // The listener is handed over only at creation, so a listener set later misses holders that
    // already exist.
    holder.setOnItemClickListener(onItemClickListener);
    return holder;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @SuppressWarnings("unused")
  public ArrayList<ItemType> getItems(){
    // Returns the live backing list.
    return items;
  }

  @SuppressWarnings("unused")
  public void setOnItemClickListener(OnItemClickListener<ItemType> onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
