/*
 * Wraps android.util.Log with one global threshold. A verbose, debug, info, warn or error call
 * reaches the platform logger only if its level is at or above the level set by setLogLevel. Each
 * method passes its platform call as a Runnable to dispatchForLogLevel, so work such as resolving
 * a tag from a class or object happens only for messages that pass. Overloads take either a string
 * tag or a class or object whose name becomes the tag. enableJavaLog connects the Log class in the
 * java subpackage to these level methods.
 */
package at.solvonex.mobile.csslib.log;

import android.text.TextUtils;

public class Log {

    /**
     * These values equal the android.util.Log priority constants, from VERBOSE 2 up to ERROR 6.
     */
    public static final int LOG_LEVEL_VERBOSE = 2;
    public static final int LOG_LEVEL_DEBUG = 3;
    public static final int LOG_LEVEL_INFO = 4;
    public static final int LOG_LEVEL_WARN = 5;
    public static final int LOG_LEVEL_ERROR = 6;

    /**
     * The level starts at 0, below every defined level, so all messages pass until setLogLevel is
     * called. The field is static and shared by all callers.
     */
    private static int logLevel;

    public static void d(String tag, String msg) {
        dispatchForLogLevel(Log.LOG_LEVEL_DEBUG, () -> android.util.Log.d(tag, msg));
    }

    private static void dispatchForLogLevel(int resultingMessageLogLevel, Runnable safeAction) {
        // Example: with logLevel 5 (warn), warn and error messages run, while info (4) and lower
        // levels are dropped.
        if (logLevel <= resultingMessageLogLevel) {
            safeAction.run();
        }
    }

    public static void e(String tag, String msg) {
        dispatchForLogLevel(Log.LOG_LEVEL_ERROR, () -> android.util.Log.e(tag, msg));
    }

    private static String getName(Object classOrObject) {
        Class clazz;
        // A Class is named directly, and any other object is named by its runtime class. A null
        // argument fails here with a NullPointerException inside the dispatched action, and only
        // when that message's level passes.
        if (classOrObject instanceof Class) {
            clazz = (Class) classOrObject;
        } else {
            clazz = classOrObject.getClass();
        }

        final String klassname = clazz.getSimpleName();
        // Anonymous classes have an empty simple name, so the full binary name, such as one ending
        // in Outer$1, is used instead.
        if (TextUtils.isEmpty(klassname)) {
            return clazz.getName();
        }

        return klassname;
    }

    public static void i(String tag, String msg) {
        dispatchForLogLevel(Log.LOG_LEVEL_INFO, () -> android.util.Log.i(tag, msg));
    }

    public static void v(String tag, String msg) {
        dispatchForLogLevel(Log.LOG_LEVEL_VERBOSE, () -> android.util.Log.v(tag, msg));
    }

    public static void w(String tag, String msg) {
        dispatchForLogLevel(Log.LOG_LEVEL_WARN, () -> android.util.Log.w(tag, msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        dispatchForLogLevel(Log.LOG_LEVEL_DEBUG, () -> android.util.Log.d(tag, msg, tr));
    }

    public static void e(String tag, String msg, Throwable tr) {
        dispatchForLogLevel(Log.LOG_LEVEL_ERROR, () -> android.util.Log.e(tag, msg, tr));
    }

    public static void i(String tag, String msg, Throwable tr) {
        dispatchForLogLevel(Log.LOG_LEVEL_INFO, () -> android.util.Log.i(tag, msg, tr));
    }

    public static void v(String tag, String msg, Throwable tr) {
        dispatchForLogLevel(Log.LOG_LEVEL_VERBOSE, () -> android.util.Log.v(tag, msg, tr));
    }

    public static void w(String tag, String msg, Throwable tr) {
        dispatchForLogLevel(Log.LOG_LEVEL_WARN, () -> android.util.Log.w(tag, msg, tr));
    }

    public static void d(Object classOrObject, String msg) {
        dispatchForLogLevel(Log.LOG_LEVEL_DEBUG, () -> android.util.Log.d(getName(classOrObject), msg));
    }

    public static void e(Object classOrObject, String msg) {
        dispatchForLogLevel(Log.LOG_LEVEL_ERROR, () -> android.util.Log.e(getName(classOrObject), msg));
    }

    public static void i(Object classOrObject, String msg) {
        dispatchForLogLevel(Log.LOG_LEVEL_INFO, () -> android.util.Log.i(getName(classOrObject), msg));
    }

    public static void v(Object classOrObject, String msg) {
        dispatchForLogLevel(Log.LOG_LEVEL_VERBOSE, () -> android.util.Log.v(getName(classOrObject), msg));
    }

    public static void w(Object classOrObject, String msg) {
        dispatchForLogLevel(Log.LOG_LEVEL_WARN, () -> android.util.Log.w(getName(classOrObject), msg));
    }

    public static void d(Object classOrObject, String msg, Throwable tr) {
        dispatchForLogLevel(Log.LOG_LEVEL_DEBUG, () -> android.util.Log.d(getName(classOrObject), msg, tr));
    }

    public static void e(Object classOrObject, String msg, Throwable tr) {
        dispatchForLogLevel(Log.LOG_LEVEL_ERROR, () -> android.util.Log.e(getName(classOrObject), msg, tr));
    }

    public static void i(Object classOrObject, String msg, Throwable tr) {
        dispatchForLogLevel(Log.LOG_LEVEL_INFO, () -> android.util.Log.i(getName(classOrObject), msg, tr));
    }

    public static void v(Object classOrObject, String msg, Throwable tr) {
        dispatchForLogLevel(Log.LOG_LEVEL_VERBOSE, () -> android.util.Log.v(getName(classOrObject), msg, tr));
    }

    public static void w(Object classOrObject, String msg, Throwable tr) {
        dispatchForLogLevel(Log.LOG_LEVEL_WARN, () -> android.util.Log.w(getName(classOrObject), msg, tr));
    }

    public static void enableJavaLog() {
        // Each of these method references is handed to the other Log as a target. Which overload
        // each one resolves to depends on the functional types that addTargets declares.
        at.solvonex.mobile.csslib.log.java.Log.addTargets(Log::v, Log::d, Log::i, Log::w, Log::e);
    }

    public static void setLogLevel(int logLevel) {
        // Any int is accepted. A value above 6 silences every level, and a value of 2 or less lets
        // all messages through.
        Log.logLevel = logLevel;
    }

}
