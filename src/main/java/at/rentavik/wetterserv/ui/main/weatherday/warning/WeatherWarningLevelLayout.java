/*
 * RelativeLayout that turns a WarningLevel into a custom drawable state, so XML drawables with
 * state selectors can change with the level. setWeatherWarningLevel stores the level and calls
 * refreshDrawableState, which leads the framework to call onCreateDrawableState again. There, LOW,
 * MEDIUM and HIGH each add their own state attribute, and every other level, NORMAL included, adds
 * none.
 */
package at.rentavik.wetterserv.ui.main.weatherday.warning;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import at.rentavik.wetterserv.R;

import warning.WarningLevel;

public class WeatherWarningLevelLayout extends RelativeLayout {

    /**
     * One-element state sets, each merged into the view's state array for its matching level.
     */
    private static final int[] LEVEL_LOW_STATE = new int[]{R.attr.level_low };
    private static final int[] LEVEL_MEDIUM_STATE = new int[]{R.attr.level_medium };
    private static final int[] LEVEL_HIGH_STATE = new int[]{R.attr.level_high };

    /**
     * Starts as NORMAL, which adds no custom state.
     */
    private WarningLevel weatherWarningLevel = WarningLevel.NORMAL;

    public WeatherWarningLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // A null level, which the setter accepts, is treated as NORMAL.
        if (weatherWarningLevel == null) weatherWarningLevel = WarningLevel.NORMAL;

        int[] drawableState;
        switch (weatherWarningLevel) {
            case LOW:
                // Asking for one extra slot leaves room for the single state merged next.
                // mergeDrawableStates writes into the free space at the end of the array, and
                // without that slot the array would be too short.
                drawableState = super.onCreateDrawableState(extraSpace + 1);
                View.mergeDrawableStates(drawableState, LEVEL_LOW_STATE);
                break;
            case MEDIUM:
                drawableState = super.onCreateDrawableState(extraSpace + 1);
                View.mergeDrawableStates(drawableState, LEVEL_MEDIUM_STATE);
                break;
            case HIGH:
                drawableState = super.onCreateDrawableState(extraSpace + 1);
                View.mergeDrawableStates(drawableState, LEVEL_HIGH_STATE);
                break;
            default:
                // No custom state is added, so no extra slot is requested.
                drawableState = super.onCreateDrawableState(extraSpace);
                break;
        }

        return drawableState;
    }

    public void setWeatherWarningLevel(WarningLevel level) {
        // Skips the refresh when the level has not changed; enum values are compared by identity.
        if (this.weatherWarningLevel != level) {
            this.weatherWarningLevel = level;
            refreshDrawableState();
        }
    }

    public WarningLevel getWeatherWarningLevel() {
        return weatherWarningLevel;
    }
}
