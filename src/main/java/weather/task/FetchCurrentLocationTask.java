/*
 * Gets one device location in the background and turns it into a named address. doInBackground
 * blocks on an Rx chain: the first location from the stream is reverse geocoded, unless
 * cancelSignal fires first. A missing location yields withNoLocationFound, a
 * GoogleApiConnectionException becomes a connection result, and any other failure or the 30-second
 * timeout becomes an AsyncTaskError. onCancelled feeds cancelSignal so the chain stops waiting.
 */
package weather.task;

import android.location.Address;
import android.location.Location;

import at.solvonex.mobile.csslib.async.AsyncTaskError;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.solvonex.mobile.csslib.helper.GeocoderHelper;
import at.solvonex.mobile.csslib.location.location.GoogleLocation;
import at.solvonex.mobile.csslib.location.rx.GoogleApiConnectionException;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.rx.Empty;
import at.solvonex.mobile.csslib.rx.RxLogging;
import at.rentavik.wetterserv.dataobjects.async.FetchCurrentLocationResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.weather2.LocationNamer;

import app.clock.ClockProvider;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * {@code FetchCurrentLocationTask} fetches the current device location, reverse geocodes it
 * and returns the result to the caller.
 */
public class FetchCurrentLocationTask extends ManagedAsyncTask<Void, FetchCurrentLocationResult> {

	private final GoogleLocation locationSource;
	private final GeocoderHelper geocoderHelper;
	private final LocationNamer addressFormatter;
	private final ClockProvider schedulers;
	/**
	 * Emits on cancellation; takeUntil in doInBackground ends the location stream when it does.
	 */
	private final PublishSubject<Object> cancelSignal = PublishSubject.create();

	public FetchCurrentLocationTask(final GoogleLocation locationSource,
								   final GeocoderHelper geocoderHelper,
								   final LocationNamer addressFormatter,
								   final ClockProvider schedulers) {
		this.locationSource = locationSource;
		this.geocoderHelper = geocoderHelper;
		this.addressFormatter = addressFormatter;
		this.schedulers = schedulers;
	}

	/**
	 * A GoogleApiConnectionException becomes a normal result built from its connection result; any
	 * other error is passed to Single.error.
	 */
	private static SingleSource<FetchCurrentLocationResult> toLocationResult(final Throwable error) {
		if(error instanceof GoogleApiConnectionException) {
			return Single.just(FetchCurrentLocationResult.fromConnectionResult(((GoogleApiConnectionException) error).getConnectionResult()));
		}
		return Single.error(error);
	}

	private FetchCurrentLocationResult reverseGeocode(final Location location) {
		try {
			// At most one address is requested, and the result carries that address's own
			// coordinates, not those of the device fix.
			final List<Address> addresses = this.geocoderHelper.getFromLocationSync(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				final Address a = addresses.get(0);
				return new FetchCurrentLocationResult(this.addressFormatter.formatAddress(a), a.getLatitude(), a.getLongitude());
			}
			return FetchCurrentLocationResult.withNoAddressesFound();
		}
		catch (final Exception e) {
			Log.e(this, "Could not perform reverse geocoding for location " + location);
			return FetchCurrentLocationResult.withNoAddressesFound();
		}
	}



	@Override
	protected synchronized void onCancelled() {
		super.onCancelled();
		// Completes the stream before any location arrives, so firstElement is empty and
		// blockingGet returns withNoLocationFound instead of waiting for the timeout.
		cancelSignal.onNext(Empty.INSTANCE);
	}

	@Override
	protected AsyncTaskResult<FetchCurrentLocationResult> doInBackground(final Void... params) {
		final AsyncTaskResult<FetchCurrentLocationResult> result = new AsyncTaskResult<>();
		try {
			// The timeout comes after onErrorResumeNext, so a timeout error is not turned into a
			// result and ends in the catch below.
			result.setData(locationSource.getLocationStream(3000, 30)
					.takeUntil(cancelSignal)
					.firstElement()
					.map(this::reverseGeocode)
					.toSingle(FetchCurrentLocationResult.withNoLocationFound())
					.onErrorResumeNext(FetchCurrentLocationTask::toLocationResult)
					.timeout(30, TimeUnit.SECONDS)
					.compose(RxLogging.logSingle(this, "Fetching current location and performing reverse geocoding"))
					.blockingGet());
		} catch (Exception e) {
			// Errors thrown by blockingGet are reported with code -1 and the exception's message;
			// the result then carries no data.
			result.setError(new AsyncTaskError(-1, e.getMessage()));
		}
		return result;
	}

}
