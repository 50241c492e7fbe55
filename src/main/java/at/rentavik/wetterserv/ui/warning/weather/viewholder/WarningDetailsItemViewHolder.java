/*
 * Binds one weather warning row: a title made of the warning type and its validity range, the
 * description, the warning level, a Picasso-loaded picture scaled to the screen width, and the
 * affected districts. The districts arrive asynchronously: onBind registers districtsListener
 * under a key built from the warning id and starts the warned regions task for the warning's start
 * and end days, and onFinished later replaces the placeholder text with the district names.
 * maxImageWidth is shared by all holders and must be set before binding.
 */
package at.rentavik.wetterserv.ui.warning.weather.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskListener;
import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.async.AsyncTaskProgress;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.service.warning.WarnedRegionList;
import at.rentavik.wetterserv.ui.main.weatherday.warning.WeatherWarningLevelLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.weather.di.ServiceLocator;
import app.weather.WeatherTaskFactory;
import app.weather2.WeatherDates;
import warningitem.WarningDetailsItem;

import java.util.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class WarningDetailsItemViewHolder extends BaseViewHolder<WarningDetailsItem> {

    private static final String TAG = WarningDetailsItemViewHolder.class.getSimpleName();
    /**
     * Width in pixels shared by every holder; while it is 0 the pictures get zero height.
     */
    public static int maxImageWidth;

    private final ImageView pictureView;
    private final TextView titleView;
    private final View dividerView;
    private final TextView descriptionView;
    private final WeatherWarningLevelLayout warningLevelLayout;
    private final TextView affectedDistrictsView;
    /**
     * Kept in a field because Picasso holds targets only weakly; a local variable could be
     * collected before the image arrives.
     */
    private Target imageTarget;
    /**
     * Key of the task this holder currently listens to; null until the first bind.
     */
    private AsyncTaskKey districtsKey;
    private AsyncTaskManager asyncTaskManager;
    private WeatherTaskFactory taskFactory;

    public WarningDetailsItemViewHolder(View itemView) {
        super(itemView);

        this.titleView = itemView.findViewById(R.id.tvWarningTitle);
        this.descriptionView = itemView.findViewById(R.id.tvWarningDescription);
        this.affectedDistrictsView = itemView.findViewById(R.id.tvWarningAffectedDistricts);
        this.warningLevelLayout = itemView.findViewById(R.id.wwllWarningLayout);
        this.pictureView = itemView.findViewById(R.id.ivWarningPicture);
        this.dividerView = itemView.findViewById(R.id.warningItemDivider);

        // Both collaborators come from the ServiceLocator of the row's context.
        asyncTaskManager = ServiceLocator.getInstance(itemView.getContext()).getTaskManager();
        taskFactory = ServiceLocator.getInstance(itemView.getContext()).getWeatherTaskFactory();
    }

    @Override
    protected void onBind(WarningDetailsItem warningDetailsItem) {
        if (warningDetailsItem != null) {

            // The key combines the task prefix with the warning id, so each warning's districts
            // result is matched to its own request; it is also the key used to start the task
            // below. A rebound row stops listening for the warning it showed before.
            if (districtsKey != null) {
                asyncTaskManager.unregisterListener(districtsKey, districtsListener);
            }
            districtsKey = new AsyncTaskKey(WeatherTaskFactory.WARNED_REGIONS_TASK_KEY + warningDetailsItem.getWarningItem().getId());
            asyncTaskManager.registerListener(districtsKey, districtsListener);

            // The warned regions are asked for the days the warning is valid.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            ManagedAsyncTask districtsTask = taskFactory.createWarnedRegionsTask(
                    dayFormat.format(warningDetailsItem.getWarningItem().getStart()), dayFormat.format(warningDetailsItem.getWarningItem().getEnd()));

            // Each bind starts a new request, even when the same warning is shown again.
            asyncTaskManager.startAsyncTask(districtsKey, false, districtsTask, new Void[0]);

            final Context context = pictureView.getContext();

            imageTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    int originalWidth = bitmap.getWidth();
                    int originalHeight = bitmap.getHeight();


                    // Height over width, e.g. an 800 by 400 bitmap gives 0.5.
                    float ratio = (float) originalHeight / (float) originalWidth;

                    int imageViewWidth = maxImageWidth;

                    // Margins are subtracted only when the parent is a LinearLayout, e.g. width
                    // 1080 with margins 16 and 16 leaves 1048.
                    if (pictureView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        imageViewWidth = imageViewWidth - ((LinearLayout.LayoutParams) pictureView.getLayoutParams()).leftMargin - ((LinearLayout.LayoutParams) pictureView.getLayoutParams()).rightMargin;
                    }

                    // Continuing the example, 1048 times 0.5 gives a height of 524.
                    int newHeight = Math.round((float) imageViewWidth * ratio);

                    ViewGroup.LayoutParams params = pictureView.getLayoutParams();
                    // Only the height is changed; the width is left to the layout.
                    params.height = newHeight;
                    pictureView.setLayoutParams(params);
                    pictureView.setImageBitmap(bitmap);
                    pictureView.requestLayout();
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            // NO_CACHE skips the memory cache lookup, so each bind loads the picture again.
            Picasso.get()
                    .load(warningDetailsItem.getWarningItem().getImageUrl())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageTarget);

            warningLevelLayout.setWeatherWarningLevel(warningDetailsItem.getWarningItem().getWarningLevel());

            Date selectedDate = WeatherDates.shiftDay(warningDetailsItem.getDate(), 0);
            String timeframe = WeatherDates.formatWarningRange(warningDetailsItem.getWarningItem().getStart(),
                    warningDetailsItem.getWarningItem().getEnd(), selectedDate, context);

            // Type and timeframe are joined by one space.
            String title = String.format("%s %s", warningDetailsItem.getWarningItem().getWarningType(), timeframe);

            titleView.setText(title);
            descriptionView.setText(warningDetailsItem.getWarningItem().getDescription());

            // The placeholder is set on every bind so a recycled row does not show the previous
            // warning's districts before the listener answers.
            affectedDistrictsView.setText(R.string.warning_details_no_districts);
        }
    }
    /**
     * One listener per holder; only onFinished does any work.
     */
    private AsyncTaskListener<WarnedRegionList> districtsListener = new AsyncTaskListener<WarnedRegionList>() {
        @Override
        public void onStarted(AsyncTaskKey key) {

        }

        @Override
        public void onProgressUpdate(AsyncTaskKey key, AsyncTaskProgress<WarnedRegionList> progress) {

        }

        @Override
        public void onFinished(AsyncTaskKey key, AsyncTaskResult<WarnedRegionList> result) {

            // On error only a warning is logged and the placeholder stays.
            if (result.getError() != null) {
                Log.w(TAG, "Get warned regions task finished with error message:"+result.getError().getErrorMessage());
                return;
            }

            WarnedRegionList regionList = result.getData();

            if (regionList != null && regionList.getWarnedDistricts() != null) {

                //show warned regions on selected index
                StringBuilder sb = new StringBuilder();

                HashMap<String, String[]> regions = regionList.getWarnedDistricts();
                // activeidx selects which district list to show; if the map lacks it, the
                // placeholder stays.
                if (!regions.containsKey(regionList.getActiveidx())) {
                    Log.w(TAG, "Warned Region List Response is invalid, because received map doesn't contain activeIdX.");
                    return;
                }

                String districts[] = regions.get(regionList.getActiveidx());
                // Names are joined with ", ", e.g. ["A", "B", "C"] gives "A, B, C"; an empty array
                // gives an empty string.
                for (int i = 0; i < districts.length; i++) {
                    sb.append(districts[i]);
                    if (i != districts.length - 1)
                        sb.append(", ");
                }

                if(affectedDistrictsView != null) {
                    affectedDistrictsView.setText(sb.toString());
                }
            }
        }
    };
}
