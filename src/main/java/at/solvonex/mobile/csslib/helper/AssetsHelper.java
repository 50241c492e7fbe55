/*
 * Reads files bundled in the app's assets, either as a whole string or as an open stream, and
 * builds URLs pointing into the asset directory. I/O failures are logged as warnings and surface
 * as a null result.
 */
package at.solvonex.mobile.csslib.helper;

import android.content.Context;

import at.solvonex.mobile.csslib.log.Log;

import java.io.IOException;
import java.io.InputStream;

public class AssetsHelper {
	public static final String ANDROID_ASSET_DIR_PATH = "file:///android_asset/";
	
	public static String getFileContent(String filename, Context context) {
		InputStream is = null;
		String result = null;

		try {
			is = context.getAssets().open(filename);
			result = StreamHelper.convertStreamToString(is);
		} catch (IOException e) {
			Log.w(AssetsHelper.class, "Could not load file from assets folder.", e);
		} finally {
			// Runs on both paths; is stays null when open failed, which close ignores.
			StreamHelper.close(is);
		}
		
		return result;
	}

	public static InputStream openFileInputStream(String filename, Context context) {
		InputStream result = null;

		try {
			result = context.getAssets().open(filename);
		} catch (IOException e) {
			Log.w(AssetsHelper.class, "Could open file input stream from assets folder.", e);
		}

		// The caller owns the returned stream and must close it; null means opening failed.
		return result;
	}
	
	public static final String getAssetUrl(String assetPath) {
	  // Plain concatenation, so assetPath should be relative and have no leading slash.
	  return ANDROID_ASSET_DIR_PATH + assetPath;
	}
}
