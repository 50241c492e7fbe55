/*
 * A piece of fragment behaviour that the owning fragment calls from the matching overrides of its
 * own lifecycle, result, menu and permission methods. This lets several components share one
 * fragment without subclassing it.
 */
package at.solvonex.mobile.csslib.mvvm.fragment.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * A part of a fragment that receives the fragment's lifecycle, result, menu and permission
 * callbacks.
 */
public interface FragmentComponent {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttach(Context context);

    void onCreate(Bundle savedInstance);

    /**
     * Called with the fragment's root view; the bundle is null on a first creation.
     */
    void onViewCreated(View view, Bundle savedInstance);

    void onStart();

    void onStop();

    /**
     * Whatever is written to the bundle comes back in onCreate and onViewCreated after a
     * recreation.
     */
    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onPause();

    void onDestroyView();

    void onDestroy();

    void onLowMemory();

    void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater);

    /**
     * Returns true when the component handled the item, following the Android menu convention.
     */
    boolean onOptionsItemSelected(MenuItem menuItem);

    /**
     * The permission and result arrays are parallel, matched by index.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
