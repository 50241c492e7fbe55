/*
 * Supplies bitmaps from files, either decoded at full size or scaled to fit a target ImageView.
 * For scaling, the injected DimensionsResolver turns the view into a width and height, and the
 * injected BitmapScaler loads the file at that size. Exceptions from scaling or decoding are
 * logged and produce null rather than reaching the caller.
 */
package at.solvonex.mobile.csslib.bitmaploader.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import at.solvonex.mobile.csslib.bitmaploader.AsyncBitmapLoader;
import at.solvonex.mobile.csslib.bitmaploader.dimensions.DimensionsResolver;
import at.solvonex.mobile.csslib.bitmaploader.scaling.BitmapScaler;
import at.solvonex.mobile.csslib.helper.ImageDimensions;
import at.solvonex.mobile.csslib.helper.StreamHelper;
import at.solvonex.mobile.csslib.log.Log;

import java.io.File;
import java.io.FileInputStream;

public class FileBitmapProvider implements BitmapProvider<File, ImageView> {
  
  private DimensionsResolver dimensionsResolver;

  private BitmapScaler<File> bitmapScaler;

  public FileBitmapProvider(DimensionsResolver dimensionsResolver, BitmapScaler<File> bitmapScaler) {
    this.dimensionsResolver = dimensionsResolver;
    this.bitmapScaler = bitmapScaler;
  }
  
  @Override
  public Bitmap loadAndScaleBitmap(File file, ImageView imageView) {
    if (imageView != null) {
      // A missing file is only logged; the scaler is still called and decides the outcome.
      if (!file.exists()) {
        String filePath = file.getAbsolutePath();
        Log.d(AsyncBitmapLoader.class, "Bitmap with path: " + filePath + " does not exist!");
      }

      ImageDimensions imageDimensions = dimensionsResolver.resolveImageDimensions(imageView);

      // Without resolved dimensions there is no target size, so the method falls through to null.
      if (imageDimensions != null) {
        int width = imageDimensions.getWidth();
        int height = imageDimensions.getHeight();

        try {
          Bitmap bitmap = bitmapScaler.loadAndScaleBitmap(file, width, height);
          return bitmap;
        } catch (Exception e) {
          Log.e(AsyncBitmapLoader.class,
              "Error while scaling the image to the given image view size.", e);
        }
      }
    }

    return null;
    
  }

  @Override
  public Bitmap loadBitmap(File file) {
    FileInputStream fileStream = null;
    try {
      // A missing file throws FileNotFoundException here, which the catch below turns into a
      // logged null.
      fileStream = new FileInputStream(file);
      Bitmap decodeStream = BitmapFactory.decodeStream(fileStream);
      return decodeStream;
    } catch (Exception e) {
      Log.d(AsyncBitmapLoader.class, "Loading bitmap from source " + file + " failed.", e);
      return null;
    } finally {
      // Runs on success and failure; fileStream is still null if opening failed, which
      // StreamHelper.close ignores.
      StreamHelper.close(fileStream);
    }
  }

}
