/*
 * Lists one day's weather warnings for a location. It reads the location name, the state and a
 * WeatherDay from the extras, builds one header item followed by one item per warning, and gives
 * them to a WarningDetailsAdapter in a vertical RecyclerView. Before the list is built it stores
 * the screen width in the static WarningDetailsItemViewHolder.maxImageWidth, which the row holders
 * use to scale warning pictures. Without extras it logs an error and finishes.
 */
package at.rentavik.wetterserv.ui.warning.weather;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseAdapter;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.warning.weather.viewholder.WarningDetailsItemViewHolder;

import ui.base.BaseActivity;
import warningadapter.WarningDetailsAdapter;
import warningitem.WarningDetailsItem;
import warning.WeatherWarningItem;
import weathermodel.WeatherDay;

import java.util.ArrayList;
import java.util.List;

public class WarningDetailsActivity extends BaseActivity {

    private static final String TAG = WarningDetailsActivity.class.getSimpleName();

    /**
     * Keys are prefixed with the simple class name, for example
     * "WarningDetailsActivity.ARG_LOCATION_NAME".
     */
    public final static String EXTRA_LOCATION_NAME = WarningDetailsActivity.class.getSimpleName() + ".ARG_LOCATION_NAME";
    public final static String EXTRA_LOCATION_STATE = WarningDetailsActivity.class.getSimpleName() + ".ARG_LOCATION_STATE";
    public final static String EXTRA_WEATHER_DAY = WarningDetailsActivity.class.getSimpleName() + ".ARG_WEATHER_DAY";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {

            // Shows the up arrow in the toolbar.
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        final Bundle extras = getIntent().getExtras();

        if(extras != null) {

            // Missing name or state default to an empty string, so the header shows blank text
            // rather than failing.
            String locationName = extras.getString(EXTRA_LOCATION_NAME, "");
            String locationState = extras.getString(EXTRA_LOCATION_STATE, "");
            // The WeatherDay must be present whenever extras are set: getWarnings is called on it
            // without a null check.
            WeatherDay weatherDay = (WeatherDay) extras.getSerializable(EXTRA_WEATHER_DAY);

            Point size = new Point();
            // getSize fills size with the display width and height in pixels.
            getWindow().getWindowManager().getDefaultDisplay().getSize(size);
            // Set before the adapter is attached, so the first row binds already see the width.
            WarningDetailsItemViewHolder.maxImageWidth = size.x;
            RecyclerView recyclerView = findViewById(R.id.warningDetailsRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            BaseAdapter<WarningDetailsItem> adapter = new WarningDetailsAdapter();
            List<WeatherWarningItem> warnings = weatherDay.getWarnings();

            // Capacity is the warning count plus one for the header.
            ArrayList<WarningDetailsItem> warningDetailsItems = new ArrayList<>(warnings.size() + 1);
            // The header item comes first, at position 0.
            warningDetailsItems.add(new WarningDetailsItem(locationName, locationState));
            for (WeatherWarningItem warning : warnings) {
                // Each warning item carries the day's date, which the row holder uses to format
                // the warning's timeframe.
                warningDetailsItems.add(new WarningDetailsItem(warning, weatherDay.getDate()));
            }

            adapter.setItems(warningDetailsItems);
            recyclerView.setAdapter(adapter);
        } else {
            Log.e(TAG, "Extras are not set in intent!");
            finish();
        }
    }
}
