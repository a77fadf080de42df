package cysabex.fm.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;

import cysabex.fm.api.V2.WishApi;

/**
 * Uploads each location fix that WishService receives, as PageMain's UserLocation does.
 */
public class UserLocationListener implements LocationListener {

	@Override
	public void onLocationChanged(Location loca) {
		try {
			WishApi.uploadUserLocation(loca);
		} catch (JSONException je) {
			Log.w("UserLocationListener", je.getMessage());
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
