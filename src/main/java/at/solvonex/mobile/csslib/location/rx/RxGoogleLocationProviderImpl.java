/*
 * Exposes fused location provider data as RxJava streams. The last known location is a one-shot
 * Maybe built with RxGoogleApi.fromTask. Continuous updates are an Observable that registers a
 * LocationCallback on subscription and removes it on disposal. Callers must hold location
 * permission.
 */
package at.solvonex.mobile.csslib.location.rx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import at.solvonex.mobile.csslib.log.Log;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.Maybe;
import io.reactivex.Observable;

public class RxGoogleLocationProviderImpl implements RxGoogleLocationProvider
{
	private final Context context;
	private final PublishSubject<Location> lastLocationStream = PublishSubject.create();

	public RxGoogleLocationProviderImpl(Context context)
	{
		this.context = context;
	}

	@SuppressLint("MissingPermission")
	@Override
	public Maybe<Location> getLastLocation()
	{
		// fromCallable defers creating the client and the task until subscription. A null last
		// location comes out as an empty Maybe, and an exception thrown by the call becomes an
		// error.
		return Maybe
			.fromCallable(() -> LocationServices.getFusedLocationProviderClient(context).getLastLocation())
			.flatMap(RxGoogleApi::fromTask);
	}

	@Override
	public Observable<Location> getLocationUpdates(LocationRequest request)
	{
		return Observable.create(emitter ->
		{
			// Called when location updates.
			final LocationCallback callback = new LocationCallback()
			{
				@Override
				public void onLocationResult(LocationResult result)
				{
					// Only the newest location of each batch is emitted, and batches without one
					// are skipped.
					final Location location = result.getLastLocation();
					if (emitter.isDisposed() || location == null)
						return;

					emitter.onNext(location);
				}

			};

			try
			{
				// Request location updates.
				Log.d(this, "Requesting location updates...");
				// Updates are delivered through the subscribing thread's Looper, so the thread
				// chosen for subscription decides where onLocationResult runs.
				LocationServices
					.getFusedLocationProviderClient(context)
					.requestLocationUpdates(request, callback, Looper.myLooper());

				// Clean-up on dispose.
				emitter.setCancellable(() ->
				{
					try
					{
						// Remove location updates.
						Log.d(this, "Stopping location updates...");
						LocationServices.getFusedLocationProviderClient(context)
							.removeLocationUpdates(callback);
					}
					catch (Exception e)
					{
						Log.w(this, "Could not stop location updates!", e);
					}
				});
			}
			catch (SecurityException e)
			{
				// Only a SecurityException, raised when location permission is missing, is turned
				// into an error here; the stream never completes on its own.
				if (emitter.isDisposed())
					return;

				emitter.onError(e);
			}
		});
	}


}
