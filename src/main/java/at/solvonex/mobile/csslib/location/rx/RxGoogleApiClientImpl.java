/*
 * Wraps a GoogleApiClient connection as an Observable. Subscribing registers the connection
 * listeners and calls connect, and each onConnected emits the client. A connection failure ends
 * the stream with GoogleApiConnectionException, and disposing unregisters the listeners and
 * disconnects. Subscription and disposal both run on the Android main thread.
 */
package at.solvonex.mobile.csslib.location.rx;

import android.os.Bundle;

import at.solvonex.mobile.csslib.log.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxGoogleApiClientImpl implements RxGoogleApiClient
{
	private final GoogleApiClient googleApiClient;

	public RxGoogleApiClientImpl(GoogleApiClient googleApiClient)
	{
		this.googleApiClient = googleApiClient;
	}

	@Override
	public Observable<GoogleApiClient> connect()
	{
		return Observable
			.<GoogleApiClient>create(emitter ->
			{
				try
				{
					final GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks()
					{
						@Override
						public void onConnected(Bundle bundle)
						{
							Log.d(this, "Connected GoogleApiClient.");
							if (emitter.isDisposed())
								return;

							// The stream is not completed here, so it stays open until it is
							// disposed or fails.
							emitter.onNext(googleApiClient);
						}

						@Override
						public void onConnectionSuspended(int i)
						{
							Log.d(this, "GoogleApiClient connection suspended.");
							// TODO: What to do here?
						}
					};

					final GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener()
					{
						@Override
						public void onConnectionFailed(ConnectionResult connectionResult)
						{
							Log.d(this, "GoogleApiClient connection failed with error code: " + connectionResult.getErrorCode());
							if (emitter.isDisposed())
								return;

							emitter.onError(new GoogleApiConnectionException(connectionResult));
						}
					};

					// Listeners are registered before connect so that a connection result reported
					// right away is not missed.
					googleApiClient.registerConnectionCallbacks(callbacks);
					googleApiClient.registerConnectionFailedListener(onConnectionFailedListener);

					Log.d(this, "Connecting GoogleApiClient ...");
					googleApiClient.connect();

					// If the stream has already ended with an error by this point, RxJava runs
					// this cancellable at once, so the client is still unregistered and
					// disconnected.
					emitter.setCancellable(() ->
					{
						try
						{
							Log.d(this, "Disconnecting GoogleApiClient ...");
							googleApiClient.unregisterConnectionCallbacks(callbacks);
							googleApiClient.unregisterConnectionFailedListener(onConnectionFailedListener);
							googleApiClient.disconnect();
							Log.d(this, "Disconnected GoogleApiClient");
						}
						catch (Exception e)
						{
							// Failures while disconnecting are only logged, because an exception
							// thrown from a cancellable would be routed to the global RxJava error
							// handler.
							Log.w(this, "Could not disconnect GoogleApiClient!", e);
						}
					});
				}
				catch (Exception e)
				{
					Log.e(this, "Could not connect GoogleApiClient!", e);
					if (emitter.isDisposed())
						return;

					emitter.onError(e);
				}
			})
			.subscribeOn(AndroidSchedulers.mainThread())
			.unsubscribeOn(AndroidSchedulers.mainThread());
	}
}
