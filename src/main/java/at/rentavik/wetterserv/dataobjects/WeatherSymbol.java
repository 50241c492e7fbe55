/*
 * Describes a weather symbol read from JSON with an id, a code, a short text and a description,
 * and turns it into an Android drawable resource and a display label. getIconResource first
 * chooses the night or the day icon set, then looks up id when it is positive and falls back to
 * code otherwise. In all four lookups the numbers 15 and 16 share one icon, and any number outside
 * 1 to 32 leaves the result at -1. getText prefers text and falls back to description.
 */
package at.rentavik.wetterserv.dataobjects;

import at.rentavik.wetterserv.R;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WeatherSymbol {
    /**
     * Starts at -1, so a symbol without an "id" key is looked up by code, because only an id above
     * 0 selects the id switch.
     */
    @JsonProperty("id")
    private int id = -1;

    /**
     * Empty by default, so getText falls back to description when the "text" key is missing.
     */
    @JsonProperty("text")
    private String text = "";

    /**
     * Also -1 by default; it is read only when id is not positive, and -1 matches no case, so a
     * symbol missing both keys gives no icon.
     */
    @JsonProperty("code")
    private int code = -1;

    /**
     * Empty by default, so getText yields an empty string rather than null when neither key is
     * present.
     */
    @JsonProperty("description")
    private String description = "";

    /**
     * isNight is a boxed Boolean and the first if unboxes it, so it must not be null. The result
     * is a drawable resource id, or -1 when no case matches, so callers must check for -1 before
     * using it as a resource.
     */
    public int getIconResource(Boolean isNight) {
        // -1 is the marker for no icon; any switch that finds no matching case leaves it unchanged
        // and it is returned as is.
        int resID = -1;
        // The day/night choice comes first; the id-versus-code choice then repeats inside each
        // branch, giving four switches with the same case layout.
        if (isNight) {
            // A positive id wins even when code is also set; an id of 0 or below, including the -1
            // default, hands the lookup over to code.
            if (id > 0) {
                // Night lookup by id. For example, id 7 gives ic_night_7, while id 40 matches
                // nothing and the result stays -1.
                switch (id) {
                    case 1:
                        resID = R.drawable.ic_night_1;
                        break;
                    case 2:
                        resID = R.drawable.ic_night_2;
                        break;
                    case 3:
                        resID = R.drawable.ic_night_3;
                        break;
                    case 4:
                        resID = R.drawable.ic_night_4;
                        break;
                    case 5:
                        resID = R.drawable.ic_night_5;
                        break;
                    case 6:
                        resID = R.drawable.ic_night_6;
                        break;
                    case 7:
                        resID = R.drawable.ic_night_7;
                        break;
                    case 8:
                        resID = R.drawable.ic_night_8;
                        break;
                    case 9:
                        resID = R.drawable.ic_night_9;
                        break;
                    case 10:
                        resID = R.drawable.ic_night_10;
                        break;
                    case 11:
                        resID = R.drawable.ic_night_11;
                        break;
                    case 12:
                        resID = R.drawable.ic_night_12;
                        break;
                    case 13:
                        resID = R.drawable.ic_night_13;
                        break;
                    case 14:
                        resID = R.drawable.ic_night_14;
                        break;
                    // Case 15 has no break, so 16 falls through and shares its icon: both give
                    // ic_night_15.
                    case 15:
                    case 16:
                        resID = R.drawable.ic_night_15;
                        break;
                    // From 17 on, each number again selects the night icon of the same number.
                    case 17:
                        resID = R.drawable.ic_night_17;
                        break;
                    case 18:
                        resID = R.drawable.ic_night_18;
                        break;
                    case 19:
                        resID = R.drawable.ic_night_19;
                        break;
                    case 20:
                        resID = R.drawable.ic_night_20;
                        break;
                    case 21:
                        resID = R.drawable.ic_night_21;
                        break;
                    case 22:
                        resID = R.drawable.ic_night_22;
                        break;
                    case 23:
                        resID = R.drawable.ic_night_23;
                        break;
                    case 24:
                        resID = R.drawable.ic_night_24;
                        break;
                    case 25:
                        resID = R.drawable.ic_night_25;
                        break;
                    case 26:
                        resID = R.drawable.ic_night_26;
                        break;
                    case 27:
                        resID = R.drawable.ic_night_27;
                        break;
                    case 28:
                        resID = R.drawable.ic_night_28;
                        break;
                    case 29:
                        resID = R.drawable.ic_night_29;
                        break;
                    case 30:
                        resID = R.drawable.ic_night_30;
                        break;
                    // The cases stop at 32, which is the highest number this switch handles.
                    case 31:
                        resID = R.drawable.ic_night_31;
                        break;
                    case 32:
                        resID = R.drawable.ic_night_32;
                        break;
                }
            } else {
                // Reached only when id is 0 or below; code uses the same numbers and the same
                // icons as id. For example, id -1 and code 3 at night give ic_night_3.
                switch (code) {
                    case 1:
                        resID = R.drawable.ic_night_1;
                        break;
                    case 2:
                        resID = R.drawable.ic_night_2;
                        break;
                    case 3:
                        resID = R.drawable.ic_night_3;
                        break;
                    case 4:
                        resID = R.drawable.ic_night_4;
                        break;
                    case 5:
                        resID = R.drawable.ic_night_5;
                        break;
                    case 6:
                        resID = R.drawable.ic_night_6;
                        break;
                    case 7:
                        resID = R.drawable.ic_night_7;
                        break;
                    case 8:
                        resID = R.drawable.ic_night_8;
                        break;
                    case 9:
                        resID = R.drawable.ic_night_9;
                        break;
                    case 10:
                        resID = R.drawable.ic_night_10;
                        break;
                    case 11:
                        resID = R.drawable.ic_night_11;
                        break;
                    case 12:
                        resID = R.drawable.ic_night_12;
                        break;
                    case 13:
                        resID = R.drawable.ic_night_13;
                        break;
                    case 14:
                        resID = R.drawable.ic_night_14;
                        break;
                    // The same sharing as in the id switch: code 15 and code 16 both give
                    // ic_night_15.
                    case 15:
                    case 16:
                        resID = R.drawable.ic_night_15;
                        break;
                    case 17:
                        resID = R.drawable.ic_night_17;
                        break;
                    case 18:
                        resID = R.drawable.ic_night_18;
                        break;
                    case 19:
                        resID = R.drawable.ic_night_19;
                        break;
                    case 20:
                        resID = R.drawable.ic_night_20;
                        break;
                    case 21:
                        resID = R.drawable.ic_night_21;
                        break;
                    case 22:
                        resID = R.drawable.ic_night_22;
                        break;
                    case 23:
                        resID = R.drawable.ic_night_23;
                        break;
                    case 24:
                        resID = R.drawable.ic_night_24;
                        break;
                    case 25:
                        resID = R.drawable.ic_night_25;
                        break;
                    case 26:
                        resID = R.drawable.ic_night_26;
                        break;
                    case 27:
                        resID = R.drawable.ic_night_27;
                        break;
                    case 28:
                        resID = R.drawable.ic_night_28;
                        break;
                    case 29:
                        resID = R.drawable.ic_night_29;
                        break;
                    case 30:
                        resID = R.drawable.ic_night_30;
                        break;
                    case 31:
                        resID = R.drawable.ic_night_31;
                        break;
                    // A code above 32, or the -1 default, matches no case and leaves resID at -1.
                    case 32:
                        resID = R.drawable.ic_night_32;
                        break;
                }
            }
        } else {
            // Day branch, taken when isNight is false: the same id-first rule, but with the ic_day
            // icons.
            if (id > 0) {
                // Day lookup by id. For example, id 12 gives ic_day_12.
                switch (id) {
                    case 1:
                        resID = R.drawable.ic_day_1;
                        break;
                    case 2:
                        resID = R.drawable.ic_day_2;
                        break;
                    case 3:
                        resID = R.drawable.ic_day_3;
                        break;
                    case 4:
                        resID = R.drawable.ic_day_4;
                        break;
                    case 5:
                        resID = R.drawable.ic_day_5;
                        break;
                    case 6:
                        resID = R.drawable.ic_day_6;
                        break;
                    case 7:
                        resID = R.drawable.ic_day_7;
                        break;
                    case 8:
                        resID = R.drawable.ic_day_8;
                        break;
                    case 9:
                        resID = R.drawable.ic_day_9;
                        break;
                    case 10:
                        resID = R.drawable.ic_day_10;
                        break;
                    case 11:
                        resID = R.drawable.ic_day_11;
                        break;
                    case 12:
                        resID = R.drawable.ic_day_12;
                        break;
                    case 13:
                        resID = R.drawable.ic_day_13;
                        break;
                    case 14:
                        resID = R.drawable.ic_day_14;
                        break;
                    // 15 and 16 share ic_day_15 here as well, matching the night sets.
                    case 15:
                    case 16:
                        resID = R.drawable.ic_day_15;
                        break;
                    // Numbers 17 to 32 map one to one onto the day icon of the same number.
                    case 17:
                        resID = R.drawable.ic_day_17;
                        break;
                    case 18:
                        resID = R.drawable.ic_day_18;
                        break;
                    case 19:
                        resID = R.drawable.ic_day_19;
                        break;
                    case 20:
                        resID = R.drawable.ic_day_20;
                        break;
                    case 21:
                        resID = R.drawable.ic_day_21;
                        break;
                    case 22:
                        resID = R.drawable.ic_day_22;
                        break;
                    case 23:
                        resID = R.drawable.ic_day_23;
                        break;
                    case 24:
                        resID = R.drawable.ic_day_24;
                        break;
                    case 25:
                        resID = R.drawable.ic_day_25;
                        break;
                    case 26:
                        resID = R.drawable.ic_day_26;
                        break;
                    case 27:
                        resID = R.drawable.ic_day_27;
                        break;
                    case 28:
                        resID = R.drawable.ic_day_28;
                        break;
                    case 29:
                        resID = R.drawable.ic_day_29;
                        break;
                    case 30:
                        resID = R.drawable.ic_day_30;
                        break;
                    case 31:
                        resID = R.drawable.ic_day_31;
                        break;
                    case 32:
                        resID = R.drawable.ic_day_32;
                        break;
                }
            } else {
                // Day fallback on code when id is not positive. For example, id 0 and code 16 give
                // ic_day_15.
                switch (code) {
                    case 1:
                        resID = R.drawable.ic_day_1;
                        break;
                    case 2:
                        resID = R.drawable.ic_day_2;
                        break;
                    case 3:
                        resID = R.drawable.ic_day_3;
                        break;
                    case 4:
                        resID = R.drawable.ic_day_4;
                        break;
                    case 5:
                        resID = R.drawable.ic_day_5;
                        break;
                    case 6:
                        resID = R.drawable.ic_day_6;
                        break;
                    case 7:
                        resID = R.drawable.ic_day_7;
                        break;
                    case 8:
                        resID = R.drawable.ic_day_8;
                        break;
                    case 9:
                        resID = R.drawable.ic_day_9;
                        break;
                    case 10:
                        resID = R.drawable.ic_day_10;
                        break;
                    case 11:
                        resID = R.drawable.ic_day_11;
                        break;
                    case 12:
                        resID = R.drawable.ic_day_12;
                        break;
                    case 13:
                        resID = R.drawable.ic_day_13;
                        break;
                    case 14:
                        resID = R.drawable.ic_day_14;
                        break;
                    // Code 15 falls through together with 16, so both show ic_day_15.
                    case 15:
                    case 16:
                        resID = R.drawable.ic_day_15;
                        break;
                    case 17:
                        resID = R.drawable.ic_day_17;
                        break;
                    case 18:
                        resID = R.drawable.ic_day_18;
                        break;
                    case 19:
                        resID = R.drawable.ic_day_19;
                        break;
                    case 20:
                        resID = R.drawable.ic_day_20;
                        break;
                    case 21:
                        resID = R.drawable.ic_day_21;
                        break;
                    case 22:
                        resID = R.drawable.ic_day_22;
                        break;
                    case 23:
                        resID = R.drawable.ic_day_23;
                        break;
                    case 24:
                        resID = R.drawable.ic_day_24;
                        break;
                    case 25:
                        resID = R.drawable.ic_day_25;
                        break;
                    case 26:
                        resID = R.drawable.ic_day_26;
                        break;
                    case 27:
                        resID = R.drawable.ic_day_27;
                        break;
                    case 28:
                        resID = R.drawable.ic_day_28;
                        break;
                    case 29:
                        resID = R.drawable.ic_day_29;
                        break;
                    case 30:
                        resID = R.drawable.ic_day_30;
                        break;
                    case 31:
                        resID = R.drawable.ic_day_31;
                        break;
                    // Like every switch here, a number above 32 finds no case and resID stays -1.
                    case 32:
                        resID = R.drawable.ic_day_32;
                        break;
                }
            }
        }

        // Single exit: the value set by whichever case matched is returned, or -1 if none did.
        return resID;
    }

    public String getText() {
        // text wins only when it is non-null and non-empty; an empty string from the JSON counts
        // as missing, so description is used instead.
        if (text != null && !text.isEmpty()) {
            return text;
        }

        // This can still be empty, or null if the JSON sets "description" to null explicitly.
        return description;
    }

    @Override
    public String toString() {
        // Shows the raw text and description fields rather than the result of getText, so both
        // sources stay visible.
        return "WeatherSymbol{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", code=" + code +
                ", description='" + description + '\'' +
                '}';
    }
}
