/*
 * Remembers the last item passed to bind, lets subclasses render it in onBind, and reports taps on
 * the whole item view to an optional listener.
 */
package at.solvonex.mobile.csslib.ui.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base view holder for view items with an item type.
 */
public abstract class BaseViewHolder<ItemType>
    extends RecyclerView.ViewHolder
    implements View.OnClickListener {

  protected abstract void onBind(ItemType item);

  private OnItemClickListener<ItemType> onItemClickListener;
  private ItemType item;

  public BaseViewHolder(View itemView) {
    super(itemView);
    itemView.setOnClickListener(this);
  }

  public void bind(ItemType item) {
    this.item = item;
    onBind(item);
  }

  @Override
  @SuppressWarnings({"SuspiciousMethodCalls", "unchecked"})
  public void onClick(View view) {
    // Taps without a listener are ignored; the position may be NO_POSITION while the adapter has
    // pending changes.
    if (onItemClickListener != null) onItemClickListener.onItemClick(item, getAdapterPosition());
  }

  @SuppressWarnings("unused")
  public void setOnItemClickListener(OnItemClickListener<ItemType> onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
