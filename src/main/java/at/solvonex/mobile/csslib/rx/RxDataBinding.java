/*
 * Turns Android data binding observables into RxJava Observables. Each subscription adds its own
 * change callback to the source and sets a Disposable that removes that callback, so disposing, or
 * an error ending the stream, detaches it. The from variants emit only on later changes. The
 * ReplayLatest variants first emit the current value if it is not null and then follow changes.
 * Scalar and field sources share addOnPropertyChangedCallback, which reads the value through an
 * extractor and drops nulls because RxJava does not accept them; the list source emits full copies
 * of the list instead.
 */
package at.solvonex.mobile.csslib.rx;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableByte;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.utils.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposables;
import app.function.Function;

import java.util.ArrayList;
import java.util.List;

public class RxDataBinding {

    /**
     * The callback ignores propertyId and re-reads the value from the sender on every change
     * notification, so each notification yields the current value. An exception from the extractor
     * ends the stream with onError. The emitter then disposes itself, which runs the removal
     * action, and any later callback sees isDisposed and does nothing.
     */
    private static <RxObservableValueType, DataBindingObservableType extends androidx.databinding.Observable> void addOnPropertyChangedCallback(final DataBindingObservableType observable,
                                                                                                                                  final Function<DataBindingObservableType, RxObservableValueType> valueExtractor,
                                                                                                                                  final ObservableEmitter<? super RxObservableValueType> subscriber) {
        final androidx.databinding.Observable.OnPropertyChangedCallback callback = new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final androidx.databinding.Observable sender, final int propertyId) {
                if (!subscriber.isDisposed()) {
                    try {
                        // The cast is unchecked; the sender is the observable this callback was
                        // added to.
                        final RxObservableValueType value = valueExtractor.apply((DataBindingObservableType) sender);
                        if (value != null) {
                            subscriber.onNext(value);
                        } else {
                            // Skipping the null keeps the stream alive, and subscribers go on
                            // holding the last non-null value they received.
                            Log.w(this, "Data binding observable emitted a null value which is not supported in RxJava -> Ignoring value. Caused by data binding observable: " + String.valueOf(observable));
                        }
                    } catch (final Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        };

        observable.addOnPropertyChangedCallback(callback);

        // Disposal removes exactly this callback and leaves the callbacks of other subscriptions
        // on the same source in place.
        subscriber.setDisposable(Disposables.fromAction(() -> observable.removeOnPropertyChangedCallback(callback)));
    }

    /**
     * No value is emitted at subscribe time; the first item comes from the next change
     * notification.
     */
    public static <T> Observable<T> from(final ObservableField<T> observableValue) {
        return createRxObservableFromDataBindingObservable(observableValue, ObservableField::get);
    }

    public static <T> Observable<T> fromReplayLatest(final ObservableField<T> observableValue) {
        return createRxObservableFromDataBindingObservableReplayLatest(observableValue, ObservableField::get);
    }

    /**
     * The extractor returns a primitive that is boxed, so the int, boolean, float, double and byte
     * sources never reach the null branch.
     */
    public static Observable<Integer> from(final ObservableInt observableInt) {
        return createRxObservableFromDataBindingObservable(observableInt, ObservableInt::get);
    }

    public static Observable<Integer> fromReplayLatest(final ObservableInt observableInt) {
        return createRxObservableFromDataBindingObservableReplayLatest(observableInt, ObservableInt::get);
    }

    public static Observable<Boolean> from(final ObservableBoolean observableBoolean) {
        return createRxObservableFromDataBindingObservable(observableBoolean, ObservableBoolean::get);
    }

    public static Observable<Boolean> fromReplayLatest(final ObservableBoolean observableBoolean) {
        return createRxObservableFromDataBindingObservableReplayLatest(observableBoolean, ObservableBoolean::get);
    }

    public static Observable<Float> from(final ObservableFloat observableFloat) {
        return createRxObservableFromDataBindingObservable(observableFloat, ObservableFloat::get);
    }

    public static Observable<Float> fromReplayLatest(final ObservableFloat observableFloat) {
        return createRxObservableFromDataBindingObservableReplayLatest(observableFloat, ObservableFloat::get);
    }

    public static Observable<Double> from(final ObservableDouble observableDouble) {
        return createRxObservableFromDataBindingObservable(observableDouble, ObservableDouble::get);
    }

    public static Observable<Double> fromReplayLatest(final ObservableDouble observableDouble) {
        return createRxObservableFromDataBindingObservableReplayLatest(observableDouble, ObservableDouble::get);
    }

    public static Observable<Byte> from(final ObservableByte observableByte) {
        return createRxObservableFromDataBindingObservable(observableByte, ObservableByte::get);
    }

    public static Observable<Byte> fromReplayLatest(final ObservableByte observableByte) {
        return createRxObservableFromDataBindingObservableReplayLatest(observableByte, ObservableByte::get);
    }

    /**
     * Every list-change callback emits a new shallow ArrayList copy of the whole list and ignores
     * the positions and counts. For example, appending c to [a, b] emits [a, b, c], and later
     * edits to the source do not change that snapshot. Nothing is emitted at subscribe time, and
     * this path has no error or null handling.
     */
    public static <T> Observable<List<T>> from(final ObservableArrayList<T> observableList) {
        return Observable.<List<T>>create(subscriber -> {
            final ObservableList.OnListChangedCallback<ObservableArrayList<T>> callback = new ObservableList.OnListChangedCallback<ObservableArrayList<T>>() {

                @Override
                public void onChanged(final ObservableArrayList<T> sender) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onNext(new ArrayList<>(sender));
                    }
                }

                @Override
                public void onItemRangeChanged(final ObservableArrayList<T> sender, final int positionStart, final int itemCount) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onNext(new ArrayList<>(sender));
                    }
                }

                @Override
                public void onItemRangeInserted(final ObservableArrayList<T> sender, final int positionStart, final int itemCount) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onNext(new ArrayList<>(sender));
                    }
                }

                @Override
                public void onItemRangeMoved(final ObservableArrayList<T> sender, final int fromPosition, final int toPosition, final int itemCount) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onNext(new ArrayList<>(sender));
                    }
                }

                @Override
                public void onItemRangeRemoved(final ObservableArrayList<T> sender, final int positionStart, final int itemCount) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onNext(new ArrayList<>(sender));
                    }
                }
            };

            // As with property sources, each subscription adds its own callback and removes it
            // when disposed.
            observableList.addOnListChangedCallback(callback);

            subscriber.setDisposable(Disposables.fromAction(() -> observableList.removeOnListChangedCallback(callback)));
        });
    }

    private static <RxObservableValueType, DataBindingObservableType extends androidx.databinding.Observable> Observable<RxObservableValueType> createRxObservableFromDataBindingObservable(final DataBindingObservableType observable,
                                                                                                                                                                                 final Function<DataBindingObservableType, RxObservableValueType> valueExtractor) {
        return Observable.create((final ObservableEmitter<RxObservableValueType> subscriber) -> {
            addOnPropertyChangedCallback(observable, valueExtractor, subscriber);
        });
    }

    /**
     * The current value is read on the subscribing thread before the callback is added. An
     * extractor exception thrown here leaves the create lambda, and RxJava delivers it as onError.
     */
    private static <RxObservableValueType, DataBindingObservableType extends androidx.databinding.Observable> Observable<RxObservableValueType> createRxObservableFromDataBindingObservableReplayLatest(final DataBindingObservableType observable,
                                                                                                                                                                                         final Function<DataBindingObservableType, RxObservableValueType> valueExtractor) {
        return Observable.create((final ObservableEmitter<RxObservableValueType> subscriber) -> {
            // For an ObservableInt holding 5 that is later set to 7, the subscriber receives 5 now
            // and 7 on the change.
            final RxObservableValueType latest = valueExtractor.apply(observable);
            if (latest != null) {
                subscriber.onNext(latest);
            }

            addOnPropertyChangedCallback(observable, valueExtractor, subscriber);
        });
    }

    /**
     * Each value is wrapped with Optional.from before the null check, so that check applies to the
     * wrapper and not to the field value.
     */
    public static <T> Observable<Optional<T>> fromOptional(final ObservableField<T> observableValue) {
        return createRxObservableFromDataBindingObservable(observableValue, source -> Optional.from(source.get()));
    }

    public static <T> Observable<Optional<T>> fromOptionalReplayLatest(final ObservableField<T> observableValue) {
        return createRxObservableFromDataBindingObservableReplayLatest(observableValue, source -> Optional.from(source.get()));
    }

}
