/*
 * Hosts the widget configuration fragment and hands it the widget id from the launching intent, or
 * AppWidgetManager.INVALID_APPWIDGET_ID when that extra is absent.
 */
package at.rentavik.wetterserv.ui.widget.configuration;

import android.appwidget.AppWidgetManager;

import androidx.fragment.app.Fragment;

import ui.base.BaseFragmentActivity;
import ui.widget.WidgetConfigurationFragment;

public class WeatherWidgetConfigurationActivity extends BaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return WidgetConfigurationFragment.newInstance(getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
    }
}
