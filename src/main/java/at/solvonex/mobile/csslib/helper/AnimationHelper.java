/*
 * Fades a hidden view in with the platform fade-in animation, making it visible only when the
 * animation actually starts.
 */
package at.solvonex.mobile.csslib.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper {
  
  public static void fadeIn(final View view, int duration) {
    // Null and already-visible views are skipped, so a repeated call does not restart the fade.
    if (view != null && view.getVisibility() != View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
      // The duration argument becomes the start delay; the fade's own length comes from the
      // platform resource.
      animation.setStartOffset(duration);

      animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          // Switching visibility here rather than before startAnimation keeps the view hidden
          // during the delay.
          view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
        
      });
      
      view.startAnimation(animation);
    }
  }

}
