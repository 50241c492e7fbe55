/*
 * An enum with a single constant, used as a stream item that carries no data.
 */
package at.solvonex.mobile.csslib.rx;

/**
 * The one item of a stream that only signals, since RxJava 2 allows no null item.
 */
public enum Empty {
    INSTANCE
}
