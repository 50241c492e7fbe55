/*
 * Reads the rotation stored in an image file's EXIF orientation tag, and loads a file scaled to a
 * target size through FileBitmapScaler.
 */
package at.solvonex.mobile.csslib.helper;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.text.TextUtils;

import at.solvonex.mobile.csslib.bitmaploader.scaling.FileBitmapScaler;
import at.solvonex.mobile.csslib.log.Log;

import java.io.File;

public class ImageHelper {

  public static int getExifRotation(String imagePath) {
    try {
      ExifInterface exif = new ExifInterface(imagePath);
      String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

      if (!TextUtils.isEmpty(orientString)) {
        int orientation = Integer.parseInt(orientString);

        // Only the three plain rotations map to degrees; any other value, including the mirrored
        // orientations, falls through to 0.
        switch (orientation) {
          case ExifInterface.ORIENTATION_ROTATE_90:
            return 90;
          case ExifInterface.ORIENTATION_ROTATE_180:
            return 180;
          case ExifInterface.ORIENTATION_ROTATE_270:
            return 270;
        }
      }

      return 0;
    } catch (Exception e) {
      Log.w(ImageHelper.class, "Get exif rotation failed.", e);
      return 0;
    }
  }

  public static Bitmap scaleBitmap(File imageFile, int width, int height) {
    // null selects the scaler's RGB_565 default config.
    FileBitmapScaler bitmapScaler = new FileBitmapScaler(null);
    return bitmapScaler.loadAndScaleBitmap(imageFile, width, height);
  }
}
