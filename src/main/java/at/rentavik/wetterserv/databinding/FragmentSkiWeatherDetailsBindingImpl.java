/*
 * With no variables and no observed fields, every binding hook does nothing: nothing is ever
 * pending, setVariable refuses each id and executeBindings writes no view.
 */
package at.rentavik.wetterserv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import at.rentavik.wetterserv.R;

public class FragmentSkiWeatherDetailsBindingImpl extends FragmentSkiWeatherDetailsBinding {
  public FragmentSkiWeatherDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.tvSkiWeatherTitle), root.findViewById(R.id.rvSkiWeather));
    // Clears the root's plain tag, and setRootTag then links the root to this binding.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
