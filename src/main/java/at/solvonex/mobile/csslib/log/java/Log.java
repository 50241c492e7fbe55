/*
 * Routes log calls at five levels (v, d, i, w, e) to callbacks registered at runtime. Each level
 * keeps its own static list of SafeAction3 targets, and addTargets appends one callback to every
 * list in a single call, so the five lists always grow together and stay index-aligned. Every
 * logging method passes its context, message and optional throwable to dispatch, which calls each
 * target of that level in registration order. The lists are shared by all callers in the process,
 * and with nothing registered every logging call does nothing.
 */
package at.solvonex.mobile.csslib.log.java;

import at.solvonex.mobile.csslib.utils.SafeAction3;

import java.util.ArrayList;
import java.util.List;

public class Log {

	private static final List<SafeAction3<Object, String, Throwable>> vTargets = new ArrayList<>();
	private static final List<SafeAction3<Object, String, Throwable>> dTargets = new ArrayList<>();
	private static final List<SafeAction3<Object, String, Throwable>> iTargets = new ArrayList<>();
	private static final List<SafeAction3<Object, String, Throwable>> wTargets = new ArrayList<>();
	private static final List<SafeAction3<Object, String, Throwable>> eTargets = new ArrayList<>();

	/**
	 * Targets can only be added, never removed, so calling this twice with the same callbacks
	 * makes each message reach them twice.
	 */
	public static void addTargets(SafeAction3<Object, String, Throwable> vTarget
	                , SafeAction3<Object, String, Throwable> dTarget
	                , SafeAction3<Object, String, Throwable> iTarget
	                , SafeAction3<Object, String, Throwable> wTarget
	                , SafeAction3<Object, String, Throwable> eTarget) {
		vTargets.add(vTarget);
		dTargets.add(dTarget);
		iTargets.add(iTarget);
		wTargets.add(wTarget);
		eTargets.add(eTarget);
	}

	public static void d(Object context, String message) {
		dispatch(dTargets, context, message, null);
	}

	/**
	 * The two-argument overloads pass null for tr, so every target must accept a null throwable as
	 * its third argument.
	 */
	private static void dispatch(List<SafeAction3<Object, String, Throwable>> targets, Object context, String message, Throwable tr) {
		for(SafeAction3<Object, String, Throwable> target : targets) {
			target.run(context, message, tr);
		}
	}

	public static void e(Object context, String message) {
		dispatch(eTargets, context, message, null);
	}

	public static void i(Object context, String message) {
		dispatch(iTargets, context, message, null);
	}

	public static void v(Object context, String message) {
		dispatch(vTargets, context, message, null);
	}

	public static void w(Object context, String message) {
		dispatch(wTargets, context, message, null);
	}

	public static void d(Object context, String message, Throwable tr) {
		dispatch(dTargets, context, message, tr);
	}

	public static void e(Object context, String message, Throwable tr) {
		dispatch(eTargets, context, message, tr);
	}

	public static void i(Object context, String message, Throwable tr) {
		dispatch(iTargets, context, message, tr);
	}

	public static void v(Object context, String message, Throwable tr) {
		dispatch(vTargets, context, message, tr);
	}

	public static void w(Object context, String message, Throwable tr) {
		dispatch(wTargets, context, message, tr);
	}

}
