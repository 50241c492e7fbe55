/*
 * Checks that AsyncBitmapLoader tries a failed file again. The file is first loaded while it does
 * not exist. Then a real 4x4 PNG is written to it and the same file is loaded into the same view,
 * which must end up showing a bitmap. NATIVE graphics mode gives real PNG encoding and decoding.
 */
package at.solvonex.mobile.csslib.bitmaploader;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncBitmapLoaderTest {

    /**
     * Waits for the worker task attached to the view, if there is one. It then idles the main
     * looper so the decoded result reaches the view before the caller checks it.
     */
    private static void load(AsyncBitmapLoader<File> loader, File file, ImageView view) throws Exception {
        loader.loadBitmap(file, view);
        BitmapWorkerTask<File> task = AsyncBitmapLoader.getBitmapWorkerTask(view);
        if (task != null) {
            task.get(5, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedLoadIsTriedAgainForTheSameFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AsyncBitmapLoader<File> loader = AsyncBitmapLoader.createFileSystemBitmapLoader(context);
        ImageView view = new ImageView(context);
        File file = new File(context.getCacheDir(), "bild.png");

        load(loader, file, view);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        load(loader, file, view);

        assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
