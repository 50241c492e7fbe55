// Stand-in for Google's Places SDK com.google.android.libraries.places.api.model.TypeFilter, which the
// served Places 6.x no longer has.
package com.google.android.libraries.places.api.model;

public enum TypeFilter { GEOCODE }
