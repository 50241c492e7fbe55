// Stand-in for Google's Places SDK com.google.android.libraries.places.api.model.AutocompletePrediction.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

/**
 * Declares only the place id and full text; the Places SDK class also has primary and secondary
 * text.
 */
public abstract class AutocompletePrediction {

    public abstract String getPlaceId();

    public abstract SpannableString getFullText(CharacterStyle matchStyle);
}
