package at.rentavik.wetterserv;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void inflatesTheSplashLayoutFromTheAppResources() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_splashscreen, null);
        assertNotNull(view.findViewById(R.id.tvSplashscreen));
    }
}
