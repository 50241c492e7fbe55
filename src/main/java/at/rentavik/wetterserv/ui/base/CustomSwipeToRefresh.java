package at.rentavik.wetterserv.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.solvonex.mobile.csslib.log.Log;

/**
 * Custom implementation for managing the state (swipe to refresh or list
 * scroll) in lists that reside in a swipe to refresh layout. Both scrolling
 * and swiping get consumed by this layout if we don't use a custom solution.
 * <p/>
 * Use this class when the layout XML looks like this:
 * <p/>
 * <pre>
 * &lt;at.rentavik.wetterserv.ui.base.CustomSwipeToRefresh
 * android:id="@+id/swipe_refresh"
 * android:layout_width="match_parent"
 * android:layout_height="match_parent" &gt;
 *
 * &lt;ListView
 * android:id="@+id/listview"
 * android:layout_width="match_parent"
 * android:layout_height="match_parent" /&gt;
 *
 * &lt;/at.rentavik.wetterserv.ui.base.CustomSwipeToRefresh&gt;
 * </pre>
 * <p/>
 * Here we check for horizontal swipe and if we found then we will stop event and leave None (not scroll up or down) to
 * Layout to perform right decision in Scroll and Refresh.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private static final String TAG = CustomSwipeToRefresh.class.getSimpleName();
    private float downX;
    private int touchSlop;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop is the distance in pixels a finger may travel before it counts as
        // a move on this device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A move that drifts sideways beyond the touch slop is never intercepted, so the child keeps
     * the gesture and no refresh starts. Every other event goes to the default refresh handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = MotionEvent.obtain(event).getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The X of the last down event is the reference. For example, with a slop of
                    // 16, a down at 100 and a move at 117 skips interception.
                    if (Math.abs(event.getX() - downX) > touchSlop)
                        return false;
            }
        } catch (Exception e) {
            // If anything fails, the error is logged and the event still goes to the default
            // interception.
            Log.e(TAG, "exception while calculating scroll behaviour", e);
        }

        return super.onInterceptTouchEvent(event);
    }
}
