/*
 * Collects Rx disposables in one CompositeDisposable and disposes them all when the fragment's
 * view is destroyed. Every other fragment callback is a no-op, and onOptionsItemSelected reports
 * items as unhandled.
 */
package at.solvonex.mobile.csslib.mvvm.fragment.components;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class LifecycleSubscriptionFragmentComponent implements FragmentComponent {
    /**
     * Final and never replaced: clear() disposes the held disposables but keeps the composite
     * usable, so subscriptions added for a recreated view are tracked again.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public void addLifecycleSubscription(Disposable disposable) {
        subscriptions.add(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {

    }

    @Override
    public void onCreate(Bundle savedInstance) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroyView() {
        // Clearing here rather than in onDestroy ends every subscription together with the view,
        // so a fragment that outlives its view holds none of them.
        subscriptions.clear();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
