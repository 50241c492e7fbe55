package ui.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Float and int interpolation helpers, plus shared interpolator instances.
 */
public class Interpolation
{
	public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
	public static final TimeInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
	public static final TimeInterpolator FAST_OUT_LINEAR_IN_INTERPOLATOR = new FastOutLinearInInterpolator();
	public static final TimeInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = new LinearOutSlowInInterpolator();
	public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

	/**
	 * Linear interpolation function. Just a means to smoothly transition the value of a
	 * property from the start value to end value.
	 *
	 * @param start
	 * 		Start value.
	 * @param end
	 * 		End value.
	 * @param progress
	 * 		Ratio between start and end, where 0.0f is start and 1.0f is end.
	 * @return The interpolated value.
	 */
	public static float lerp(float start, float end, float progress)
	{
		// Progress outside 0..1 extrapolates. Example: lerp(10, 20, 0.25f) = 12.5, and progress
		// 1.5f gives 25.
		return start + (progress * (end - start));
	}

	/**
	 * Clamped linear interpolation. Interpolates linearly from <code>start</code> to
	 * <code>end</code> for values of between <code>lowerLimit</code> and <code>upperLimit</code>
	 * of <code>x</code>. <code>start</code> is returned for any value of
	 * <code>x</code> less than or equal to <code>lowerLimit</code> and
	 * <code>end</code> is returned for any value of <code>x</code> greater than or equal to
	 * <code>upperLimit</code>. This is a generalisation of {@link #lerp(float, float, float)}.
	 *
	 * @param start
	 * 		Start value.
	 * @param end
	 * 		End value.
	 * @param lowerLimit
	 * 		Start limit.
	 * @param upperLimit
	 * 		End limit.
	 * @param x
	 * 		Value to be interpolated.
	 * @return The interpolated value.
	 */
	public static float clampedLerp(float start, float end, float lowerLimit, float upperLimit, float x)
	{
		// Checked before dividing, so equal limits return start or end and never divide by zero.
		if (x <= lowerLimit) { return start; }
		else if (x >= upperLimit) { return end; }
		else
		{
			// Example: limits 100 and 200 with x = 150 give progress 0.5.
			float progress = (x - lowerLimit) / (upperLimit - lowerLimit);
			return lerp(start, end, progress);
		}
	}

	/**
	 * Linear interpolation of integer values, rounded to the nearest integer.
	 *
	 * @param start
	 * @param end
	 * @param progress
	 * @return
	 */
	public static int lerpInt(int start, int end, float progress)
	{
		// Only the offset is rounded, and Math.round rounds halves upward: lerpInt(0, 5, 0.5f) =
		// 3, while lerpInt(0, -5, 0.5f) = -2.
		return start + Math.round((progress * (end - start)));
	}
}
