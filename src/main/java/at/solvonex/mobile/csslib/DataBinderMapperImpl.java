/*
 * Answers the data-binding runtime's lookups for this module. Layout and view lookups always come
 * back empty, and lookups for the base adapters are passed on through the dependency list.
 */
package at.solvonex.mobile.csslib;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-binding mapper of the csslib root module, in the shape the data-binding compiler generates.
 * The module has no bound layouts, so every lookup gives null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for its single entry. The base adapters mapper listed here is where the runtime turns
    // for layouts this module cannot resolve.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 is the data-binding id that stands for all properties. Any other id gives null, since
    // this module declares no bindable properties of its own.
    return localId == 0 ? "_all" : null;
  }
}
