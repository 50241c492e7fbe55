/*
 * Opens WeatherWidgetConfigurationActivity for a newly bound 2x1 widget after storing one
 * location, Graz, through a rebuilt ServiceLocator. It expects the current-location row first and
 * Graz second, and the title transparency label to follow its slider. A tap on Graz must finish
 * with RESULT_OK and the widget id, and save settings that hold Graz's id and the slider value.
 */
package ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.di.ServiceLocator;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.ui.widget.configuration.WeatherWidgetConfigurationActivity;
import at.rentavik.wetterserv.ui.widget.provider.WeatherWidgetProvider2x1;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import settings.WidgetSettings;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigurationTest {

    @Test
    public void listsCurrentLocationFirstAndSavingTheTappedPlaceReturnsTheWidgetId() throws Exception {
        // The locator is static and outlives the application of an earlier test.
        Field instance = ServiceLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static field is expected to make getInstance build a new locator
        // for this test's application.
        instance.set(null, null);
        ServiceLocator locator = ServiceLocator.getInstance(RuntimeEnvironment.getApplication());
        WeatherLocation graz = new WeatherLocation();
        graz.setName("Graz");
        locator.getLocationRepository().addLocation(graz);

        // the widget being set up is bound, as the launcher does before the set-up screen opens
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget returns the new widget id. putWidgetInfo then attaches a provider info
        // naming the 2x1 provider, so a lookup of the widget's info by id finds that provider.
        int widgetId = widgets.createWidget(WeatherWidgetProvider2x1.class, R.layout.widget_weather);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(RuntimeEnvironment.getApplication(), WeatherWidgetProvider2x1.class);
        widgets.putWidgetInfo(widgetId, info);
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Activity activity = Robolectric.buildActivity(WeatherWidgetConfigurationActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list fills after setup returns. This loop polls up to 100 rounds of 20 ms, about two
        // seconds, and idles the main looper each round until both rows exist; if they never
        // appear, the asserts below fail.
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.current_location_default_name), text(list, 0));
        assertEquals("Graz", text(list, 1));

        ((SeekBar) activity.findViewById(R.id.sbTitleTransparency)).setProgress(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Transparenz des Titels: 50 %", ((TextView) activity.findViewById(R.id.tvTitleTransparency)).getText().toString());
        // Row 1 is Graz because row 0 is the current location. This tap is expected to save the
        // settings and set the activity result.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(widgetId, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        WidgetSettings saved = locator.getWeatherAlertStore().getSettings(widgetId).blockingGet();
        assertEquals(graz.getId(), saved.getLocationId());
        // The slider's progress of 50 is expected back unchanged from getBackgroundColor.
        assertEquals(50, saved.getBackgroundColor());
    }

    /**
     * Reads a row by child index. This matches the adapter position only while the list is
     * unscrolled and every row is laid out.
     */
    private static String text(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvLocationName)).getText().toString();
    }
}
