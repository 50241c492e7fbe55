package at.solvonex.mobile.csslib.location.rx;

import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.Observable;

/**
 * Connects GoogleApiClient and hands the client out only after it has connected.
 */
public interface RxGoogleApiClient
{
	// Connects to google api and calls emitter with connected GoogleApiClient
	Observable<GoogleApiClient> connect();

}
