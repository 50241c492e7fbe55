/*
 * A three-argument callback that throws no checked exception.
 */
package at.solvonex.mobile.csslib.utils;

/**
 * An action on three values that throws no checked exception.
 */
public interface SafeAction3<A, B, C> {
	void run(A a, B b, C c);
}
