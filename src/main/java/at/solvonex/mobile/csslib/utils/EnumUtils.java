/*
 * Finds an enum constant by scanning the given values in order and returning the first one the
 * comparator accepts, or the supplied default if none does. The int and string variants build that
 * comparator by comparing a key taken from each constant.
 */
package at.solvonex.mobile.csslib.utils;

import app.function.Function;

public class EnumUtils {

	public static <EnumType extends Enum<EnumType>> EnumType forValue( EnumType[] allValues, Function<EnumType, Boolean> comperator, EnumType defaultValue ) {
		for( EnumType type : allValues ) {
			if( comperator.apply( type ) ) {
				return type;
			}
		}
		return defaultValue;
	}

	public static <EnumType extends Enum<EnumType>> EnumType forIntValue( int value, EnumType[] allValues, Function<EnumType, Integer> comperator, EnumType defaultValue ) {
		return forValue( allValues, ( type ) -> comperator.apply( type ).intValue() == value, defaultValue );
	}

	public static <EnumType extends Enum<EnumType>> EnumType forStringValue( String value, EnumType[] allValues, Function<EnumType, String> comperator, EnumType defaultValue ) {
		// The match ignores case, and a null value matches nothing, so the default is returned.
		return forValue( allValues, ( type ) -> comperator.apply( type ).equalsIgnoreCase( value ), defaultValue );
	}
}
