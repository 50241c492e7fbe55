package at.solvonex.mobile.csslib.ui.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

import at.solvonex.mobile.csslib.log.Log;

/**
 * Simple implementation of a {@link ViewHolderFactory} by creating a {@link BaseViewHolder} class.
 *
 * @param <ItemType> the item type required to instantiate an item
 */
public class SimpleViewHolderFactory<ItemType> implements ViewHolderFactory<ItemType> {
  private final Class<? extends BaseViewHolder<ItemType>> viewHolderClass;
  private final int viewResId;

  /**
   * @param viewResId view layout resource id
   * @param viewHolderClass {@link BaseViewHolder} class to be instantiated via reflection
   */
  public SimpleViewHolderFactory(int viewResId, Class<? extends BaseViewHolder<ItemType>> viewHolderClass) {
    this.viewResId = viewResId;
    this.viewHolderClass = viewHolderClass;
  }

  @Override
  public BaseViewHolder<ItemType> createViewHolder(ViewGroup parent, View view) {
    try {
      // getConstructor finds only a public (View) constructor, so the class must be concrete, and
      // if nested, static.
      @SuppressWarnings("unchecked") Constructor<BaseViewHolder<ItemType>> viewHolderConstructor = (Constructor<BaseViewHolder<ItemType>>)viewHolderClass.getConstructor(View.class);
      return viewHolderConstructor.newInstance(view);
    } catch (Exception e) {
      // Failure is only logged; null is returned to the caller.
      Log.w(this, "Could not instantiate view holder '" + viewHolderClass + "' with parameter '" + view + "'", e);
    }
    return null;
  }

  @Override
  public View createView(ViewGroup parent) {
    // attachToRoot is false so the parent's layout params apply while RecyclerView attaches the
    // view itself.
    return LayoutInflater.from(parent.getContext()).inflate(viewResId, parent, false);
  }
}
