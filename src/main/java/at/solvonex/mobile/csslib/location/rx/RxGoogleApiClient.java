package at.solvonex.mobile.csslib.location.rx;

import com.google.android.gms.common.api.GoogleApiClient;

import x5.n_2;

/**
 * Connects GoogleApiClient and hands the client out only after it has connected.
 */
public interface RxGoogleApiClient
{
	// Connects to google api and calls emitter with connected GoogleApiClient
	n_2<GoogleApiClient> connect();

}
