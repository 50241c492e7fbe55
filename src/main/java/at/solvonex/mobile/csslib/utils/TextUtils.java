/*
 * Text helpers that accept null: exact and case-insensitive comparison of any CharSequence,
 * joining an iterable with a delimiter, and an empty check. Both comparisons run the same tests in
 * the same order: identity first, then null, then length, and only then the content. They delegate
 * to String methods when both sides are Strings and otherwise compare character by character.
 */
package at.solvonex.mobile.csslib.utils;

import java.util.Iterator;

public class TextUtils {

	public static boolean equals( CharSequence charSequence1, CharSequence charSequence2 ) {
		// This also covers two nulls, which count as equal.
		if( charSequence1 == charSequence2 ) {
			return true;
		}
		if( charSequence1 == null || charSequence2 == null ) {
			return false;
		}
		int length = charSequence1.length();
		if( length != charSequence2.length() ) {
			return false;
		}
		// The lengths already match at this point, so the loop only compares chars at the same
		// index. Two Strings skip the loop and use String.equals.
		if( charSequence1 instanceof String && charSequence2 instanceof String ) {
			return charSequence1.equals( charSequence2 );
		}
		else {
			for( int i = 0 ; i < length ; ++i ) {
				if( charSequence1.charAt( i ) != charSequence2.charAt( i ) ) {
					return false;
				}
			}
			return true;
		}
	}

	public static boolean equalsIgnoreCase( CharSequence charSequence1, CharSequence charSequence2 ) {
		if( charSequence1 == charSequence2 ) {
			return true;
		}
		if( charSequence1 == null || charSequence2 == null ) {
			return false;
		}
		int length = charSequence1.length();
		if( length != charSequence2.length() ) {
			return false;
		}
		if( charSequence1 instanceof String && charSequence2 instanceof String ) {
			// Example: Wien and WIEN have the same length and compare to 0, so they are equal.
			return ((String)charSequence1).compareToIgnoreCase( (String)charSequence2 ) == 0;
		}
		else {
			for( int i = 0 ; i < length ; ++i ) {
				char char1 = charSequence1.charAt( i );
				char char2 = charSequence2.charAt( i );
				// Same per-character folding as String.compareToIgnoreCase
				if( char1 != char2 && Character.toLowerCase( Character.toUpperCase( char1 ) ) != Character.toLowerCase( Character.toUpperCase( char2 ) ) ) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Join the values of an iterable into a single string
	 * with some delimiter between each.
	 * @param delimiter the delimiter
	 * @param values the values
	 * @return the string
	 */
	public static String join( CharSequence delimiter,  Iterable<?> values ) {
		final StringBuilder buffer = new StringBuilder();
		final Iterator<?> iterator = values.iterator();
		// The first element is added without a delimiter, so delimiters appear only between items.
		// For example, a, b, c with ", " gives "a, b, c", and an empty iterable gives an empty
		// string. Null items are written as null by StringBuilder.append.
		if( iterator.hasNext() ) {
			buffer.append( iterator.next() );
			while( iterator.hasNext() ) {
				buffer.append( delimiter );
				buffer.append( iterator.next() );
			}
		}
		return buffer.toString();
	}

	/**
	 * Queries the given CharSequence if it is {@code null} or if its length is zero.
	 * @param text The text to query
	 * @return {@code true} if the text is null or its length is zero.
	 */
	public static boolean isEmpty( CharSequence text ) {
		return text == null || text.length() == 0;
	}
}
