/*
 * Base implementation of the fragment component callbacks that keeps the attached context and
 * passes the create, view, start, resume, pause, stop, save and destroy callbacks to an inner
 * subscription component. Rx disposables registered through addLifecycleSubscription are therefore
 * disposed when the fragment's view is destroyed. The activity-result, low-memory, menu and
 * permission callbacks do nothing here, and subclasses override the ones they need.
 */
package at.solvonex.mobile.csslib.mvvm.fragment.components;

import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class BaseFragmentComponent implements FragmentComponent {
    private Context context;

    /**
     * Created together with this component, so subscriptions can be added before onCreate; the
     * forwarded callbacks only reach it when subclasses call super.
     */
    private LifecycleSubscriptionFragmentComponent lifecycleSubscriptionFragmentComponent = new LifecycleSubscriptionFragmentComponent();

    /**
     * Subscriptions added here are disposed at the next onDestroyView, not at onDestroy.
     */
    protected void addLifecycleSubscription(Disposable disposable) {
        lifecycleSubscriptionFragmentComponent.addLifecycleSubscription(disposable);
    }

    /**
     * Returns null until onAttach has run.
     */
    public Context getContext() {
        return context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        lifecycleSubscriptionFragmentComponent.onCreate(savedInstance);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        lifecycleSubscriptionFragmentComponent.onViewCreated(view, savedInstance);
    }

    @Override
    public void onStart() {
        lifecycleSubscriptionFragmentComponent.onStart();
    }

    @Override
    public void onStop() {
        lifecycleSubscriptionFragmentComponent.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        lifecycleSubscriptionFragmentComponent.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        lifecycleSubscriptionFragmentComponent.onResume();
    }

    @Override
    public void onPause() {
        lifecycleSubscriptionFragmentComponent.onPause();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubscriptionFragmentComponent.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubscriptionFragmentComponent.onDestroy();
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returning false reports the item as not handled, which leaves it to other handlers.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

}
