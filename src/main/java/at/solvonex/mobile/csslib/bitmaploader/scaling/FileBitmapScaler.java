package at.solvonex.mobile.csslib.bitmaploader.scaling;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import at.solvonex.mobile.csslib.helper.ImageHelper;
import at.solvonex.mobile.csslib.log.Log;

import java.io.File;

public class FileBitmapScaler implements BitmapScaler<File> {

  private Bitmap.Config preferredBitmapConfig;

  /**
   * A null config falls back to RGB_565.
   */
  public FileBitmapScaler(Bitmap.Config inPreferredConfig) {
    preferredBitmapConfig =
        (inPreferredConfig == null) ? Bitmap.Config.RGB_565 : inPreferredConfig;
  }

  /**
   * Uses the larger rounded ratio so both sides end up near or below the request. Example:
   * 2000x1000 into 500x500 gives ratios 4 and 2, so 4. Rounding can keep a side above the request:
   * 1400 into 1000 rounds to 1.
   */
  private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
      int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    if ((height > reqHeight) || (width > reqWidth)) {
      // A non-positive requested size means no downsampling.
      if (reqWidth <= 0 || reqHeight <= 0) {
        return 1;
      }

      // Calculate ratios of height and width to requested height and width
      final int heightRatio =
          (reqHeight > 0) ? Math.round((float) height / (float) reqHeight) : Integer.MAX_VALUE;
      final int widthRatio =
          (reqWidth > 0) ? Math.round((float) width / (float) reqWidth) : Integer.MAX_VALUE;

      // Choose the largest ratio as inSampleSize value, so that both
      // dimensions of the final image fit the requested height and width.
      inSampleSize = (heightRatio > widthRatio ? heightRatio : widthRatio);
    }

    return inSampleSize;
  }

  @Override
  public Bitmap loadAndScaleBitmap(File imageFile, int width, int height) {
    // Decode with inSampleSize
    Bitmap bitmap = null;
    BitmapFactory.Options options = new BitmapFactory.Options();
    // First pass reads only outWidth and outHeight, without allocating pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

    // Calculate inSampleSize
    int inSampleSize = calculateInSampleSize(options, width, height);

    Log.d(this, "Decoded bounds: " + width + " " + height + " inSampleSize: "
        + inSampleSize);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    options.inPreferredConfig = preferredBitmapConfig;
    options.inSampleSize = inSampleSize;
    options.inPurgeable = true;

    bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

    // calculate the size of the loaded bitmap in bytes
    if (bitmap != null) {
      double bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
      // This is the heap limit, not the memory currently free.
      double freeMemory = Runtime.getRuntime().maxMemory();

      Log.d(this, String.format("Bitmap size/free memory (MB): %.2f/%.2f",
          (bitmapSize / 1000000), (freeMemory / 1000000)));

      // Rotating briefly holds two copies, so it only happens if the limit exceeds twice the
      // bitmap. Example: a 4 MB bitmap needs over 8 MB. Otherwise the bitmap is returned
      // unrotated.
      if (freeMemory > 2 * bitmapSize) {
        int rotation = ImageHelper.getExifRotation(imageFile.getAbsolutePath());

        if (rotation != 0) {
          Matrix mat = new Matrix();
          mat.postRotate(rotation);
          Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
              bitmap.getWidth(), bitmap.getHeight(), mat, true);
          // The source is recycled once the rotated copy exists; callers only ever get the rotated
          // one.
          bitmap.recycle();

          return rotatedBitmap;
        }
      }
    }

    return bitmap;
  }

}
