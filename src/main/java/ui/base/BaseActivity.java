/*
 * Shared base of the activities: setupToolbar installs a toolbar as the action bar and shows the
 * Up arrow, and choosing Up finishes the activity instead of going to a parent screen.
 */
package ui.base;

import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's screens: sets a layout's toolbar as the action bar and closes the screen on Up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected void setupToolbar(@IdRes int toolbarId) {
        Toolbar toolbar = findViewById(toolbarId);
        setSupportActionBar(toolbar);
        // The action bar may be null, so the Up arrow is enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
