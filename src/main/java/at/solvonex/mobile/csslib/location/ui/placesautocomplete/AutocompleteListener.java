/*
 * Receives the chosen place suggestion.
 */
package at.solvonex.mobile.csslib.location.ui.placesautocomplete;

/**
 * Told which suggestion the user picked.
 */
public interface AutocompleteListener {
    void onAutocompleteFinished(AutocompletePredictionItem item);
}
