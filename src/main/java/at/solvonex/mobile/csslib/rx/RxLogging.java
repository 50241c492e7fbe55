/*
 * Provides transformers for compose that pass each reactive type through unchanged while logging
 * its events against a parent object and a tag. Items and successes are logged at info through a
 * stringifier, which defaults to Object::toString. Errors are logged at error level with the
 * throwable. Subscribe, complete, dispose and cancel are logged at debug, except completion of a
 * Completable, which is logged at info.
 */
package at.solvonex.mobile.csslib.rx;

import at.solvonex.mobile.csslib.log.java.Log;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.MaybeTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import app.function.Function;

import org.reactivestreams.Publisher;

public class RxLogging {

    /**
     * Flowable has no doOnDispose, so the end of its subscription is logged through doOnCancel.
     */
    private static <T> Publisher<T> flowableLogSource(final Object parent, final String tag, final Function<T, String> stringifier, final Flowable<T> upstream) {
        return upstream.doOnNext(
                t -> Log.i(parent, "" + tag + " | onNext: " + (t == null ? "<null>" : stringifier.apply(t))))
                .doOnComplete(() -> Log.d(parent, "onComplete | " + tag))
                .doOnError(ex -> Log.e(parent, "onError | " + tag, ex))
                .doOnSubscribe(s -> Log.d(parent, "onSubscribe | " + tag))
                .doOnCancel(() -> Log.d(parent, "doOnCancel | " + tag));
    }

    /**
     * Unlike the other transformers, completion here is logged at info and in the tag-first form.
     */
    private static CompletableSource logCompletableSource(final Object parent, final String tag, final Completable upstream) {
        return upstream.doOnError(ex -> Log.e(parent, "onError | " + tag, ex))
                .doOnComplete(() -> Log.i(parent, tag + " | onComplete"))
                .doOnSubscribe(d -> Log.d(parent, "onSubscribe | " + tag))
                .doOnDispose(() -> Log.d(parent, "onDispose | " + tag));
    }

    public static <T> ObservableTransformer<T, T> log(final Object parent, final String tag) {
        return log(parent, tag, Object::toString);
    }

    public static <T> FlowableTransformer<T, T> logFlowable(final Object parent, final String tag) {
        return logFlowable(parent, tag, Object::toString);
    }

    public static <T> MaybeTransformer<T, T> logMaybe(final Object parent, final String tag) {
        return logMaybe(parent, tag, Object::toString);
    }

    public static <T> SingleTransformer<T, T> logSingle(final Object parent, final String tag) {
        return logSingle(parent, tag, Object::toString);
    }

    /**
     * For tag "load" and item 3 with the default stringifier the line reads "load | onNext: 3".
     * Lifecycle lines put the event first, as in "onComplete | load".
     */
    public static <T> ObservableTransformer<T, T> log(final Object parent, final String tag, final Function<T, String> stringifier) {
        return upstream -> upstream.doOnNext(
                t -> Log.i(parent, "" + tag + " | onNext: " + (t == null ? "<null>" : stringifier.apply(t))))
                .doOnComplete(() -> Log.d(parent, "onComplete | " + tag))
                .doOnError(ex -> Log.e(parent, "onError | " + tag, ex))
                .doOnSubscribe(d -> Log.d(parent, "onSubscribe | " + tag))
                .doOnDispose(() -> Log.d(parent, "onDispose | " + tag));
    }

    public static <T> FlowableTransformer<T, T> logFlowable(final Object parent, final String tag, final Function<T, String> stringifier) {
        return upstream -> flowableLogSource(parent, tag, stringifier, upstream);
    }

    /**
     * A Maybe that ends empty logs onComplete and no onSuccess line.
     */
    public static <T> MaybeTransformer<T, T> logMaybe(final Object parent, final String tag, final Function<T, String> stringifier) {
        return upstream -> upstream.doOnSuccess(
                t -> Log.i(parent, "" + tag + " | onSuccess: " + (t == null ? "<null>" : stringifier.apply(t))))
                .doOnError(ex -> Log.e(parent, "onError | " + tag, ex))
                .doOnComplete(() -> Log.d(parent, "onComplete | " + tag))
                .doOnSubscribe(d -> Log.d(parent, "onSubscribe | " + tag))
                .doOnDispose(() -> Log.d(parent, "onDispose | " + tag));
    }

    /**
     * Single has no completion event, so only success, error, subscribe and dispose are logged.
     */
    public static <T> SingleTransformer<T, T> logSingle(final Object parent, final String tag, final Function<T, String> stringifier) {
        return upstream -> upstream.doOnSuccess(
                t -> Log.i(parent, "" + tag + " | onSuccess: " + (t == null ? "<null>" : stringifier.apply(t))))
                .doOnError(ex -> Log.e(parent, "onError | " + tag, ex))
                .doOnSubscribe(d -> Log.d(parent, "onSubscribe | " + tag))
                .doOnDispose(() -> Log.d(parent, "onDispose | " + tag));
    }

    public static CompletableTransformer logCompletable(final Object parent, final String tag) {
        return upstream -> logCompletableSource(parent, tag, upstream);
    }

}
