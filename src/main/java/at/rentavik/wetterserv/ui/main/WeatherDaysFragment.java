/*
 * Shows the forecast of one stored weather location as swipeable day pages with tabs, with a
 * header fragment above them for the selected day. onViewCreated loads the location from the
 * repository, builds one WeatherDay per forecast day, fills the pager adapter and posts
 * scrollToRequestedDay. That method wires up the tabs and may jump to the day of a requested
 * warning or date. Selecting a page rebuilds the header, and collapsing the app bar turns
 * pull-to-refresh off. When an animation task reported under ANIMATION_TASK_KEY finishes, its
 * video URL is opened in MediaPlayerActivity.
 */
package at.rentavik.wetterserv.ui.main;

import app.weather.WeatherTaskFactory;
import app.weather.di.ServiceLocator;
import app.weather.fragment.ActualWeatherHeaderFragment;
import app.weather.fragment.ForecastWeatherHeaderFragment;
import app.weather2.WeatherDates;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskListener;
import at.solvonex.mobile.csslib.async.AsyncTaskProgress;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.service.animation.AnimationData;
import at.rentavik.wetterserv.ui.main.weatherheader.viewmodel.WeatherHeader;
import at.rentavik.wetterserv.ui.mediaplayer.MediaPlayerActivity;
import at.rentavik.wetterserv.ui.warning.weather.WarningDetailsActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import mainpage.WeatherDaysPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import weather.WeatherAnimationType;

import weathermodel.WeatherDay;

import warning.WeatherWarningItem;

public class WeatherDaysFragment extends BaseMainFragment {
    private static final String LOG_TAG = WeatherDaysFragment.class.getSimpleName();

    /**
     * Optional arguments set by createInstance; the public factories set at most one of them.
     */
    private static final String ARG_WARNING_ID = WeatherDaysFragment.class.getSimpleName()
            + ".ARG_WARNING_ID";
    private static final String ARG_WEATHER_DAY_DATE = WeatherDaysFragment.class.getSimpleName()
            + ".ARG_WEATHER_DAY_DATE";

    private WeatherDaysPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    /**
     * Made in onCreate, shown while an animation task runs, and dismissed when it finishes or when
     * the view is destroyed.
     */
    private ProgressDialog progressDialog;

    /**
     * The location this page shows, looked up again in every onViewCreated; the page listener and
     * scrollToRequestedDay also read it.
     */
    private WeatherLocation weatherLocation;

    /**
     * The screen's densityDpi, read in onCreate; it stays 0 until then.
     */
    private int screenDensity = 0;

    /**
     * AppBarLayout reports 0 when fully expanded and a negative offset as it collapses.
     * Pull-to-refresh therefore works only with the bar fully open, and an offset of -48 disables
     * it.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            Log.d(WeatherDaysFragment.this, "App bar offset changed: " + verticalOffset);
            swipeRefreshLayout.setEnabled(verticalOffset == 0);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Rebuilds the header for the newly selected page index; skipped until a location has
            // been loaded.
            if (weatherLocation != null) {
                updateWeatherHeader(weatherLocation, position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private AsyncTaskListener<AnimationData> animationListener =
            new AsyncTaskListener<AnimationData>() {
                @Override
                public void onStarted(AsyncTaskKey key) {
                    progressDialog.show();
                }

                @Override
                public void onProgressUpdate(
                        AsyncTaskKey key, AsyncTaskProgress<AnimationData> progress) {
                    // nothing to do here!
                }

                @Override
                public void onFinished(AsyncTaskKey key, AsyncTaskResult<AnimationData> result) {
                    // Only a result that has data and no error is played, and anything else is
                    // logged. The dialog is dismissed afterwards in both cases.
                    if (result != null && result.getError() == null && result.getData() != null) {
                        try {
                            // Example: on a 480 dpi screen the high-resolution set is used, on a
                            // 240 dpi screen the standard one. The key's identification data, a
                            // WeatherAnimationType, picks the URL within that set.
                            AnimationData animationData = result.getData();

                            // screens below xhdpi (320 dpi) get the standard resolution animation
                            String videoSrc =
                                    (screenDensity < DisplayMetrics.DENSITY_XHIGH
                                            ? animationData.getStandardResolution()
                                            : animationData.getHighResolution())
                                            .getUrl(
                                                    (WeatherAnimationType) key.getIdentificationData());
                            if (videoSrc != null && !videoSrc.isEmpty()) {
                                startMediaPlayer(videoSrc);
                            }
                        } catch (Exception e) {
                            // Any exception while picking the URL or starting the player is logged
                            // rather than thrown.
                            Log.e(LOG_TAG, "error while preparing media Player", e);
                        }
                    } else {
                        Log.e(LOG_TAG, "received no data from laod animation request");
                    }

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            };

    /**
     * Stores the location id through createArguments, plus the warning id and day date, either of
     * which may be null and is then stored as null.
     */
    private static WeatherDaysFragment createInstance(
            UUID weatherLocationId, String warningId, Date weatherDayDate) {
        WeatherDaysFragment fragment = new WeatherDaysFragment();

        Bundle args = BaseMainFragment.createArguments(weatherLocationId);
        args.putString(ARG_WARNING_ID, warningId);
        args.putSerializable(ARG_WEATHER_DAY_DATE, weatherDayDate);
        fragment.setArguments(args);

        return fragment;
    }

    public static WeatherDaysFragment newInstance(UUID weatherLocationId) {
        return createInstance(weatherLocationId, null, null);
    }

    public static WeatherDaysFragment newInstanceForWarning(
            UUID weatherLocationId, String warningId) {
        return createInstance(weatherLocationId, warningId, null);
    }

    public static WeatherDaysFragment newInstanceForDate(UUID weatherLocationId, Date dayDate) {
        return createInstance(weatherLocationId, null, dayDate);
    }

    /**
     * Returns the first day that WeatherDates.isSameDay matches with the date, or null when none
     * does.
     */
    private WeatherDay findDayByDate(ArrayList<WeatherDay> weatherDays, Date dayDate) {
        for (WeatherDay weatherDay : weatherDays) {
            if (WeatherDates.isSameDay(weatherDay.getDate(), dayDate)) {
                return weatherDay;
            }
        }

        return null;
    }

    /**
     * Scans every warning of every day and returns the first day holding a warning with this id,
     * or null. warningId is non-null at its only call site.
     */
    private WeatherDay findDayByWarningId(ArrayList<WeatherDay> weatherDays, String warningId) {
        for (WeatherDay weatherDay: weatherDays) {
            for (WeatherWarningItem warningItem : weatherDay.getWarningItems()) {
                if (warningItem.getId().equals(warningId)) {
                    return weatherDay;
                }
            }
        }

        return null;
    }

    private void scrollToRequestedDay(ArrayList<WeatherDay> weatherDays, WeatherData weatherData) {
        // The tabs are linked to the pager and the app bar listener is added only here, so both
        // stay unset when there were no days to show.
        tabLayout.setupWithViewPager(viewPager);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

        Bundle arguments = getArguments();
        String warningId = arguments.getString(ARG_WARNING_ID, null);

        // Read as a Serializable and used below only when it is a Date; with neither argument the
        // pager stays on its current item.
        Serializable serializable = arguments.getSerializable(ARG_WEATHER_DAY_DATE);

        // A warning id wins over a date. The pager scrolls to that warning's day and
        // WarningDetailsActivity opens with the location name, weather state and day; an unknown
        // id is only logged.
        if (warningId != null) {
            WeatherDay targetDay = findDayByWarningId(weatherDays, warningId);
            if (targetDay != null) {
                viewPager.setCurrentItem(targetDay.getPageIndex(), true);

                Intent intent = new Intent(getContext(), WarningDetailsActivity.class);
                intent.putExtra(WarningDetailsActivity.EXTRA_LOCATION_NAME, weatherLocation.getName());
                intent.putExtra(WarningDetailsActivity.EXTRA_LOCATION_STATE, weatherData.getState());
                intent.putExtra(WarningDetailsActivity.EXTRA_WEATHER_DAY, targetDay);
                startActivity(intent);
                // Opened once: a view made again for this fragment does not open it again.
                arguments.remove(ARG_WARNING_ID);
            } else {
                Log.w(LOG_TAG, "Cannot find weather day which has a weather warning with id: " + warningId);
            }
        } else if (serializable instanceof Date) {
            Date dayDate = (Date) serializable;
            WeatherDay targetDay = findDayByDate(weatherDays, dayDate);
            if (targetDay != null) {
                viewPager.setCurrentItem(targetDay.getPageIndex(), true);
            } else {
                Log.w(
                        this,
                        "Could not scroll to weather day for date " + dayDate);
            }
        }
    }

    /**
     * Builds the header from the location's weather data for the given page, and a null header
     * leaves the current one in place. Station data gets ActualWeatherHeaderFragment and other
     * data gets ForecastWeatherHeaderFragment, each replacing the container's fragment.
     * commitAllowingStateLoss lets the commit go through even after the fragment's state has been
     * saved, and any exception is logged.
     */
    private void updateWeatherHeader(WeatherLocation weatherLocation, int pageIndex) {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            WeatherHeader weatherHeader = WeatherHeader.fromWeatherDay(
                    weatherLocation.getWeatherData(),
                    weatherLocation,
                    pageIndex,
                    ServiceLocator.getInstance(getActivity()).getCalendarProvider(),
                    getActivity());
            if (weatherHeader == null) {
                Log.d(LOG_TAG, "Weather header is null.");
                return;
            }

            if (weatherHeader.isFromStation())
            {
                transaction.replace(
                        R.id.flContainerWeatherHeader,
                        ActualWeatherHeaderFragment.newInstance(weatherHeader));
                transaction.commitAllowingStateLoss();
            } else {
                transaction.replace(
                        R.id.flContainerWeatherHeader,
                        ForecastWeatherHeaderFragment.newInstance(weatherHeader));
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "error while replacing header fragment", e);
        }
    }

    /**
     * The date of the day the pager shows, or null while it shows none.
     */
    public Date getShownDate() {
        // pagerAdapter is assigned only in onViewCreated when weather data exists, and the count
        // check guards the index. Otherwise the pager's current item is mapped to its WeatherDay.
        return pagerAdapter != null && pagerAdapter.getCount() > 0
                ? pagerAdapter.getDay(viewPager.getCurrentItem()).getDate() : null;
    }

    /**
     * The URL is passed under the videoURL extra; the fragment must be attached, as getActivity is
     * used directly.
     */
    public void startMediaPlayer(String videoSrc) {
        Intent i = new Intent(getActivity(), MediaPlayerActivity.class);
        i.putExtra("videoURL", videoSrc);
        getActivity().startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance rather than per view, so the same dialog serves a
        // recreated view.
        progressDialog = new ProgressDialog(getActivity());
        screenDensity = getActivity().getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public void onDestroyView() {
        // The cleanup is wrapped so that any exception is logged and super.onDestroyView still
        // runs.
        try {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
            viewPager.removeOnPageChangeListener(pageChangeListener);
            asyncTaskManager.unregisterListener(WeatherTaskFactory.ANIMATION_TASK_KEY, animationListener);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "error on destroy view", e);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the removal in onDestroyView, so a view made again listens again.
        asyncTaskManager.registerListener(WeatherTaskFactory.ANIMATION_TASK_KEY, animationListener);

        // The location is looked up from the host's current id each time a view is made, so a
        // recreated view sees the stored data as it is then.
        weatherLocation = locationStore.findById(locationHandler.getLocationId());

        WeatherData weatherData = weatherLocation.getWeatherData();

        appBarLayout = view.findViewById(R.id.appBarLayout);
        viewPager = view.findViewById(R.id.vpWeatherDays);
        tabLayout = view.findViewById(R.id.tlWeatherDays);

        // prevent npe, if weather data could not be retrieved
        if (weatherData != null) {
            try {
                // A new adapter is made for each view on the child fragment manager, so the day
                // pages belong to this fragment.
                pagerAdapter = new WeatherDaysPagerAdapter(getChildFragmentManager());

                // The header starts on page 0, matching the pager's initial item.
                updateWeatherHeader(weatherLocation, 0);

                ArrayList<WeatherDay> days = new ArrayList<>();
                if (weatherData.getForecast() != null
                        && weatherData.getForecast().getForecastDays() != null) {
                    // One WeatherDay per forecast day index: a forecast of 7 days yields models
                    // for indices 0 to 6. A missing forecast or day list leaves the list empty.
                    for (int dayIndex = 0;
                         dayIndex < weatherData.getForecast().getForecastDays().size();
                         dayIndex++) {
                        WeatherDay model = WeatherDay.create(weatherLocation.getName(), weatherData, dayIndex, getActivity(), stringResolver);
                        days.add(model);
                    }
                }

                if (days.size() > 0) {
                    Log.i(
                            LOG_TAG,
                            days.size() + " days to render");

                    pagerAdapter.setDays(days);

                    // The page listener is added before the adapter is set and is removed again in
                    // onDestroyView.
                    viewPager.addOnPageChangeListener(pageChangeListener);
                    viewPager.setAdapter(pagerAdapter);

                    tabLayout.setTabTextColors(
                            getResources().getColor(R.color.text_color_tab_normal),
                            getResources().getColor(R.color.text_color_tab_selected));

                    // Posted to the main looper, so tab setup and scrolling run after
                    // onViewCreated returns, with the adapter already in place.
                    new Handler().post(() -> scrollToRequestedDay(days, weatherData));
                } else {
                    Log.w(
                            LOG_TAG,
                            "no weatherdata retreived from service. unable to render days");
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "error while creating weather data for MainFragment", e);
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }
}
