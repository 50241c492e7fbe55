/*
 * Opens the day list's detail screens under Robolectric. A single row is shown in a
 * WeatherDayAdapter, the row is tapped, and the activity it starts is built from the captured
 * intent. The warning screen is built from forecast JSON that holds two warnings. It must show a
 * header and one row for each warning, with that warning's level, its text and the districts
 * loaded from the local server. A row that is bound again must not take late districts of its
 * former warning. The pollen and ski rows must open screens that show their items, and a ski list
 * item's data binding must follow the item it was last given.
 */
package at.rentavik.wetterserv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.WeatherTaskFactory;
import app.weather.di.ServiceLocator;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.databinding.ListItemSkiWeatherMainScreenBinding;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.service.warning.WarnedRegionList;
import at.rentavik.wetterserv.ui.main.weatherday.warning.WeatherWarningLevelLayout;
import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import skiweather.SkiWeatherDetailItem;
import skiweather.SkiWeatherItem;
import standin.weatherserver.WeatherServer;
import ui.base.ListItem;
import ui.weatherday.WeatherDayAdapter;
import warning.WarningLevel;
import warning.WeatherWarningItem;
import warninginfo.PollenWarningInfo;
import weathermodel.WeatherDay;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * One fixed day is used for the warning ids, the task key and every time that at() builds, so
     * all of them refer to the same day.
     */
    private static final String DAY = "2026-12-16";
    private HttpServer server;
    private String base;

    @Before
    public void startTheStandInServer() throws Exception {
        server = WeatherServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + WeatherServer.PATH;
        // Warned districts and warning images are loaded from this base URL.
        System.setProperty("wetterserv.baseUrl", base);
        // Robolectric starts no content provider of the manifest by itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopTheStandInServer() {
        System.clearProperty("wetterserv.baseUrl");
        server.stop(0);
    }

    /** Shows the row as the day list does, taps it and opens the screen it starts. */
    private Activity tap(ListItem row) throws Exception {
        // The host activity only supplies a window, and the RecyclerView with its
        // WeatherDayAdapter stands in for the day list.
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        WeatherDayAdapter adapter = new WeatherDayAdapter();
        adapter.setItems(new ArrayList<>(Collections.singletonList(row)));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Draining the looper lets the list lay out, so child 0 exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The screen class is loaded from the captured intent's component name, so the test builds
        // whatever activity the row started.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity details = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Parses the time on the fixed day in the default time zone and returns epoch milliseconds,
     * the form the JSON uses for begin, end and valid.
     */
    private static long at(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(DAY + "T" + time).getTime();
    }

    @Test
    public void warningRowOpensBothWarningsWithLevelTextAndTheServersDistricts() throws Exception {
        // Ordinary %s and %d take the arguments in order, while %1$s and %2$d reuse the first and
        // second. For the args "Sturm", 2 and the wind text this gives the id DAY-Sturm, level 2,
        // type Sturm, that text and the image warnung-2.png.
        String warning = "{\"id\": \"" + DAY + "-%s\", \"level\": %d, \"type\": \"%1$s\", \"text\": \"%s\", \"begin\": "
                + at("06:00") + ", \"end\": " + at("23:00") + ", \"image\": \"" + base + "media/warnung-%2$d.png\"}";
        // A municipality forecast with one morning period and one district that holds both
        // warnings, valid from midnight, and an empty pollen list.
        String json = "{\"type\": \"gemeinde\", \"bundesland\": \"Steiermark\", \"prog\": {\"days\": [{\"vormittag\": "
                + "{\"validLocal\": \"" + DAY + "T06:00:00/" + DAY + "T12:00:00\", \"symbol\": {\"id\": 3}}}]},"
                + " \"warnung\": [{\"valid\": " + at("00:00") + ", \"bezirke\": [{\"number\": \"601\", \"warnings\": ["
                + String.format(warning, "Sturm", 2, "Windspitzen bis 90 km/h") + ", "
                + String.format(warning, "Regen", 3, "Regen bis 60 mm") + "]}]}], \"pollen\": []}";
        WeatherDay day = WeatherDay.create("Graz", new ObjectMapper().readValue(json, WeatherData.class), 0, RuntimeEnvironment.getApplication(), null);
        // The expected districts are read straight from the server for the same day, so the test
        // does not hard-code the server's answer.
        WarnedRegionList regions = new ObjectMapper().readValue(new URL(base + "GetWarnedRegions?from=" + DAY + "&to=" + DAY), WarnedRegionList.class);
        // The districts are the list at the active index joined with ", ", the way each warning
        // row is expected to show them.
        String districts = String.join(", ", regions.getWarnedDistricts().get(regions.getActiveidx()));
        // An empty list would let the checks below pass without any districts being loaded.
        assertFalse(districts.isEmpty());

        RecyclerView rows = tap(day.getWeatherWarningInformation()).findViewById(R.id.warningDetailsRecyclerView);
        // Districts arrive after the screen opens, so the test waits until the second warning's
        // row shows them.
        waitFor(districts, rows.getChildAt(2));

        // Three rows: the header with the place name, then one row for each warning.
        assertEquals(3, rows.getChildCount());
        assertEquals("Graz", text(rows.getChildAt(0), R.id.tvWarningDetailsHeaderTitle));
        String[] texts = {"Windspitzen bis 90 km/h", "Regen bis 60 mm"};
        // The test expects level 2 to be shown as MEDIUM and level 3 as HIGH.
        WarningLevel[] levels = {WarningLevel.MEDIUM, WarningLevel.HIGH};
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i + 1);
            assertEquals(levels[i], ((WeatherWarningLevelLayout) row.findViewById(R.id.wwllWarningLayout)).getWeatherWarningLevel());
            assertEquals(texts[i], text(row, R.id.tvWarningDescription));
            assertEquals(districts, text(row, R.id.tvWarningAffectedDistricts));
        }

        // The first warning's row bound again to the second takes no late districts of the first.
        RecyclerView.ViewHolder rebound = rows.getChildViewHolder(rows.getChildAt(1));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter()).onBindViewHolder(rebound, 2);
        // Waits until the rebound row shows the districts loaded for its new warning.
        waitFor(districts, rebound.itemView);
        WarnedRegionList elsewhere = new ObjectMapper().readValue("{\"activeidx\": \"0\", \"warned\": {\"0\": [\"Irgendwo\"]}}", WarnedRegionList.class);
        // A task that at once returns a different district list, used as a late answer for the
        // first warning.
        ManagedAsyncTask<Void, WarnedRegionList> late = new ManagedAsyncTask<Void, WarnedRegionList>() {
            @Override
            protected AsyncTaskResult<WarnedRegionList> doInBackground(Void... params) {
                return new AsyncTaskResult<>(elsewhere);
            }
        };
        // The task is started under the key made from the regions key and the first warning's id.
        // A result for the first warning therefore reaches whatever still listens on that key.
        ServiceLocator.getInstance(rows.getContext()).getTaskManager().startAsyncTask(
                new AsyncTaskKey(WeatherTaskFactory.WARNED_REGIONS_TASK_KEY + DAY + "-Sturm"), false, late);
        // get waits for the task to finish, and the idle that follows delivers its result on the
        // main thread.
        late.get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The row now shows the second warning, so the late list for the first warning must not
        // replace its districts.
        assertEquals(districts, text(rebound.itemView, R.id.tvWarningAffectedDistricts));
    }

    /**
     * Polls up to 100 times, 50 ms apart, and returns without failing once the time runs out. The
     * assertions that follow report a row that never filled.
     */
    private static void waitFor(String districts, View row) throws Exception {
        for (int i = 0; i < 100 && !districts.equals(text(row, R.id.tvWarningAffectedDistricts)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pollenRowOpensThePollenDetails() throws Exception {
        WeatherWarningItem birch = new WeatherWarningItem(DAY + "-Birke", null, null, "Birke", "Birke: Belastung 2", "Birke", WarningLevel.MEDIUM, null, null);
        // The pollen row holds one birch item of medium level for Graz.
        Activity details = tap(new PollenWarningInfo("Graz", new ArrayList<>(Collections.singletonList(birch))));

        assertEquals("Graz", ((TextView) details.findViewById(R.id.tvPollenLocation)).getText().toString());
        RecyclerView rows = details.findViewById(R.id.rvPollenWarnings);
        assertEquals("Birke", text(rows.getChildAt(0), R.id.tvWarningTitle));
    }

    @Test
    public void skiRowOpensTheSkiDetailsWithItsItemsBound() throws Exception {
        // A ski row with a title and two resorts, each with a distance and a snow depth.
        SkiWeatherDetailItem skiRow = new SkiWeatherDetailItem("Skigebiete", Arrays.asList(
                new SkiWeatherItem("Hochkar", "12 km", "80 cm"), new SkiWeatherItem("Lackenhof", "20 km", "65 cm")));
        Activity details = tap(skiRow);

        assertEquals("Skigebiete", ((TextView) details.findViewById(R.id.tvSkiWeatherTitle)).getText().toString());
        RecyclerView rows = details.findViewById(R.id.rvSkiWeather);
        // Both resorts get a row, and the second row shows the second item's name and snow depth.
        assertEquals(2, rows.getChildCount());
        assertEquals("Lackenhof", text(rows.getChildAt(1), R.id.tvSkiWeatherName));
        assertEquals("65 cm", text(rows.getChildAt(1), R.id.tvSkiWeatherSnow));
    }

    @Test
    public void bindingSetsItsViewsFromTheLatestItem() {
        // The list item layout is inflated without a parent, so it can be bound on its own.
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.list_item_ski_weather_main_screen, null);
        ListItemSkiWeatherMainScreenBinding binding = ListItemSkiWeatherMainScreenBinding.bind(view);

        binding.setViewItem(new SkiWeatherItem("Hochkar", "12 km", "80 cm"));
        // Data binding defers the update of views, and executePendingBindings applies it at once
        // so the text can be read.
        binding.executePendingBindings();
        assertEquals("12 km", binding.tvSkiWeatherDistance.getText().toString());

        // A second item set on the same binding must replace every view's text, not only those
        // whose values differ.
        binding.setViewItem(new SkiWeatherItem("Lackenhof", "20 km", "65 cm"));
        binding.executePendingBindings();
        assertEquals("Lackenhof", binding.tvSkiWeatherName.getText().toString());
        assertEquals("65 cm", binding.tvSkiWeatherSnow.getText().toString());
    }
}
