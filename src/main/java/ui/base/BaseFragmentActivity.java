/*
 * Activity base that inflates a fragment container with a toolbar and fills it with the fragment a
 * subclass creates.
 */
package ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;

public abstract class BaseFragmentActivity extends BaseActivity {
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment_container);
        setupToolbar(R.id.toolbar);
        // Runs only on first creation; after a restore the fragment manager already holds the
        // fragment. If creation throws, the activity logs the error and closes.
        if (bundle == null) {
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, createFragment()).commit();
            } catch (Exception e) {
                Log.e(this, "Could not create activity!", e);
                finish();
            }
        }
    }
}
