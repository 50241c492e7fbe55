/*
 * Binds weather animation rows and starts the animation data task when a row is tapped. The
 * constructor fetches the task manager and the task factory from the service locator using the
 * row's context. onBind sets the title and installs a click listener that captures the bound item.
 * onAnimationClick then starts a new animation data task under a key built from the item's icon.
 */
package at.rentavik.wetterserv.ui.main.weatherday.animation;

import app.weather.WeatherTaskFactory;
import app.weather.di.ServiceLocator;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;

import ui.base.ListItem;

/**
 * Binds animation rows. Null items and other ListItem types are skipped, which leaves the
 * previous title and click listener in place.
 */
public class WeatherAnimationViewHolder extends BaseViewHolder<ListItem> {
	private final TextView titleView;
	private final LinearLayout detailLayout;

	AsyncTaskManager taskManager;
	WeatherTaskFactory animationTasks;

	public WeatherAnimationViewHolder(View itemView) {
		super(itemView);
		titleView = itemView.findViewById(R.id.tvTitle);
		detailLayout = itemView.findViewById(R.id.llWeatherDetail);
		taskManager = ServiceLocator.getInstance(itemView.getContext()).getTaskManager();
		animationTasks = ServiceLocator.getInstance(itemView.getContext()).getWeatherTaskFactory();
	}

	@Override
	public void onBind(ListItem item) {
		if (item != null && item instanceof WeatherAnimation) {
			WeatherAnimation weatherAnimationItem = (WeatherAnimation) item;
			titleView.setText(weatherAnimationItem.getTitle());
			// The listener is replaced on every bind so that a recycled row starts the task for
			// the item it currently shows, not an earlier one.
			setOnItemClickListener((clickedItem, adapterPosition) -> {
				onAnimationClick(weatherAnimationItem, clickedItem, adapterPosition);
			});
		}
	}

	private void onAnimationClick(WeatherAnimation item, ListItem clickedItem, int adapterPosition) {
		// The key pairs the shared animation key with the item's icon, so each animation type gets
		// a task key of its own.
		AsyncTaskKey key = new AsyncTaskKey(WeatherTaskFactory.ANIMATION_TASK_KEY, item.getIcon());
		taskManager.startAsyncTask(key, false, animationTasks.createAnimationDataTask(), new Void[0]);
	}
}
