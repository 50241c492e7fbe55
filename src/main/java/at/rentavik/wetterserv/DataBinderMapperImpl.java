/*
 * Maps this app's layout resource ids to their binding classes so the data binding runtime can
 * build a binding for an inflated view. A layout id is first turned into a small local number
 * through INTERNAL_LAYOUT_ID_LOOKUP. The switch on that number checks the root view's tag, and
 * only an exact tag match yields a binding instance. Layouts that are not listed here give null,
 * which tells the caller this mapper does not own them. Other modules' layouts are covered by the
 * mappers that collectDependencies returns. getLayoutId and convertBrIdToString answer the reverse
 * lookups, from tag strings and from binding variable ids, using tables held in nested classes.
 */
package at.rentavik.wetterserv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.rentavik.wetterserv.databinding.FragmentPollenWarningDetailsBindingImpl;
import at.rentavik.wetterserv.databinding.FragmentSkiWeatherDetailsBindingImpl;
import at.rentavik.wetterserv.databinding.FragmentWeatherWidgetConfigurationBindingImpl;
import at.rentavik.wetterserv.databinding.ListItemLocationBindingImpl;
import at.rentavik.wetterserv.databinding.ListItemSkiWeatherBindingImpl;
import at.rentavik.wetterserv.databinding.ListItemSkiWeatherDetailsRowBindingImpl;
import at.rentavik.wetterserv.databinding.ListItemSkiWeatherDetailsScreenBindingImpl;
import at.rentavik.wetterserv.databinding.ListItemSkiWeatherMainScreenBindingImpl;
import at.rentavik.wetterserv.databinding.ListItemSkiWeatherSectionRowBindingImpl;
import at.rentavik.wetterserv.databinding.ViewSkiWeatherTitleValueBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean that a layout is not owned by this mapper. Each constant must stay unique and must match
   * a case in the single-view switch.
   */
  private static final int LAYOUT_FRAGMENTPOLLENWARNINGDETAILS = 1;

  private static final int LAYOUT_FRAGMENTSKIWEATHERDETAILS = 2;

  private static final int LAYOUT_FRAGMENTWEATHERWIDGETCONFIGURATION = 3;

  private static final int LAYOUT_LISTITEMLOCATION = 4;

  private static final int LAYOUT_LISTITEMSKIWEATHER = 5;

  private static final int LAYOUT_LISTITEMSKIWEATHERDETAILSROW = 6;

  private static final int LAYOUT_LISTITEMSKIWEATHERDETAILSSCREEN = 7;

  private static final int LAYOUT_LISTITEMSKIWEATHERMAINSCREEN = 8;

  private static final int LAYOUT_LISTITEMSKIWEATHERSECTIONROW = 9;

  private static final int LAYOUT_VIEWSKIWEATHERTITLEVALUE = 10;

  /**
   * Keyed by R.layout resource id and valued by the LAYOUT_ constants. It is sized for the ten
   * entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pollen_warning_details, LAYOUT_FRAGMENTPOLLENWARNINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ski_weather_details, LAYOUT_FRAGMENTSKIWEATHERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather_widget_configuration, LAYOUT_FRAGMENTWEATHERWIDGETCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_location, LAYOUT_LISTITEMLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ski_weather, LAYOUT_LISTITEMSKIWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ski_weather_details_row, LAYOUT_LISTITEMSKIWEATHERDETAILSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ski_weather_details_screen, LAYOUT_LISTITEMSKIWEATHERDETAILSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ski_weather_main_screen, LAYOUT_LISTITEMSKIWEATHERMAINSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ski_weather_section_row, LAYOUT_LISTITEMSKIWEATHERSECTIONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_ski_weather_title_value, LAYOUT_VIEWSKIWEATHERTITLEVALUE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added. Each one is a new instance: one from the
    // base adapters library and three from the csslib packages.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new at.solvonex.mobile.csslib.DataBinderMapperImpl());
    result.add(new at.solvonex.mobile.csslib.gsm.location.DataBinderMapperImpl());
    result.add(new at.solvonex.mobile.csslib.mvvm.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout id from another module is not a key here, so it reads as 0, skips the whole block
    // and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Every layout known here needs a root tag, so a missing tag is treated as an error, not as
      // a lookup miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPOLLENWARNINGDETAILS: {
          // Example: fragment_pollen_warning_details gives local id 1, and its root tag must be
          // exactly layout/fragment_pollen_warning_details_0. Any other tag throws instead of
          // returning null, and every case below follows the same pattern.
          if("layout/fragment_pollen_warning_details_0".equals(tag)) {
            return new FragmentPollenWarningDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pollen_warning_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSKIWEATHERDETAILS: {
          if("layout/fragment_ski_weather_details_0".equals(tag)) {
            return new FragmentSkiWeatherDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ski_weather_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHERWIDGETCONFIGURATION: {
          if("layout/fragment_weather_widget_configuration_0".equals(tag)) {
            return new FragmentWeatherWidgetConfigurationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather_widget_configuration is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMLOCATION: {
          if("layout/list_item_location_0".equals(tag)) {
            return new ListItemLocationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_location is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSKIWEATHER: {
          if("layout/list_item_ski_weather_0".equals(tag)) {
            return new ListItemSkiWeatherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ski_weather is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSKIWEATHERDETAILSROW: {
          if("layout/list_item_ski_weather_details_row_0".equals(tag)) {
            return new ListItemSkiWeatherDetailsRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ski_weather_details_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSKIWEATHERDETAILSSCREEN: {
          if("layout/list_item_ski_weather_details_screen_0".equals(tag)) {
            return new ListItemSkiWeatherDetailsScreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ski_weather_details_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSKIWEATHERMAINSCREEN: {
          if("layout/list_item_ski_weather_main_screen_0".equals(tag)) {
            return new ListItemSkiWeatherMainScreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ski_weather_main_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSKIWEATHERSECTIONROW: {
          if("layout/list_item_ski_weather_section_row_0".equals(tag)) {
            return new ListItemSkiWeatherSectionRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ski_weather_section_row is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSKIWEATHERTITLEVALUE: {
          if("layout/view_ski_weather_title_value_0".equals(tag)) {
            return new ViewSkiWeatherTitleValueBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_ski_weather_title_value is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the value that means no layout.
    if (tag == null) {
      return 0;
    }
    // LayoutTagIds is a nested class, so its table is built the first time it is used here.
    // Example: layout/list_item_location_0 returns R.layout.list_item_location.
    Integer tmpVal = LayoutTagIds.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This overload takes several root views. Null or empty input returns null before any lookup
    // is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so once the tag check passes this overload returns null even for
      // layouts known to this mapper.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id other than 0, 1 and 2.
    return BrIdNames.brIdToName.get(id);
  }

  private static class BrIdNames {
    /**
     * Ids 0 to 2 map to the variable names that the layouts' bindings use.
     */
    static final SparseArray<String> brIdToName = new SparseArray<String>(3);
    static {
      brIdToName.put(0, "_all");
      brIdToName.put(1, "model");
      brIdToName.put(2, "viewItem");
    }
  }

  private static class LayoutTagIds {
    /**
     * The reverse of the tag check in getDataBinder: each key is the exact tag string expected on
     * that layout's root view.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(10);
    static {
      tagToLayoutId.put("layout/fragment_pollen_warning_details_0", R.layout.fragment_pollen_warning_details);
      tagToLayoutId.put("layout/fragment_ski_weather_details_0", R.layout.fragment_ski_weather_details);
      tagToLayoutId.put("layout/fragment_weather_widget_configuration_0", R.layout.fragment_weather_widget_configuration);
      tagToLayoutId.put("layout/list_item_location_0", R.layout.list_item_location);
      tagToLayoutId.put("layout/list_item_ski_weather_0", R.layout.list_item_ski_weather);
      tagToLayoutId.put("layout/list_item_ski_weather_details_row_0", R.layout.list_item_ski_weather_details_row);
      tagToLayoutId.put("layout/list_item_ski_weather_details_screen_0", R.layout.list_item_ski_weather_details_screen);
      tagToLayoutId.put("layout/list_item_ski_weather_main_screen_0", R.layout.list_item_ski_weather_main_screen);
      tagToLayoutId.put("layout/list_item_ski_weather_section_row_0", R.layout.list_item_ski_weather_section_row);
      tagToLayoutId.put("layout/view_ski_weather_title_value_0", R.layout.view_ski_weather_title_value);
    }
  }
}
