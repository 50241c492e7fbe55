/*
 * Lets code read the current time in milliseconds through a replaceable source.
 */
package at.solvonex.mobile.csslib.time;

/**
 * The current time, to be replaced in tests.
 */
public interface TimeProvider {
	long getTimeInMillis();
}
