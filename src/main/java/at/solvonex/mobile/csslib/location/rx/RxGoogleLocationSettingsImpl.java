/*
 * Runs the settings check through the SettingsClient for the given Context and adapts the Task
 * with RxGoogleApi.fromTask. A null response becomes a NoSuchElementException, and a task failure
 * passes through as the error. The check starts when the method is called, not on subscription.
 */
package at.solvonex.mobile.csslib.location.rx;

import android.content.Context;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import io.reactivex.Single;

public class RxGoogleLocationSettingsImpl implements RxGoogleLocationSettings
{
	private final Context context;

	public RxGoogleLocationSettingsImpl(Context context)
	{
		this.context = context;
	}

	@Override
	public Single<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request)
	{
		return RxGoogleApi
			.fromTask(LocationServices.getSettingsClient(context).checkLocationSettings(request))
			.toSingle();
	}

}
