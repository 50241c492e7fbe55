/*
 * Static helpers that turn Google Play services callback types into RxJava sources. DataBuffers
 * become a list or their first element and are released after the result or error is delivered.
 * PendingResults become a Single that fails on a non-success Status, and Tasks become a Maybe in
 * which a null result means empty.
 */
package at.solvonex.mobile.csslib.location.rx;

import io.reactivex.functions.Function;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;
import com.google.android.gms.common.data.Freezable;
import com.google.android.gms.tasks.Task;

import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

public class RxGoogleApi
{
	public static <SourceType, TargetType> Single<List<TargetType>> fromDataBuffer(DataBuffer<SourceType> dataBuffer, Function<SourceType, TargetType> map)
	{
		return Observable
			.fromIterable(dataBuffer)
			.map(map)
			.toList()
			.doAfterTerminate(dataBuffer::release);
	}

	/**
	 * An empty buffer fails with NoSuchElementException from firstOrError. freeze gives a copy
	 * that stays usable after the buffer is released.
	 */
	public static <T extends Freezable<T>> Single<T> fromDataBufferSingle(DataBuffer<T> dataBuffer)
	{
		return Observable
			.fromIterable(dataBuffer)
			.firstOrError()
			.map(Freezable::freeze)
			.doAfterTerminate(dataBuffer::release);
	}

	public static <T extends Freezable<T>> Single<List<T>> fromDataBuffer(DataBuffer<T> dataBuffer)
	{
		return Observable
			.fromIterable(dataBuffer)
			.map(Freezable::freeze)
			.toList()
			.doAfterTerminate(dataBuffer::release);
	}

	public static <T extends Result> Single<T> fromPendingResult(PendingResult<T> pendingResult)
	{
		return Single.create(emitter ->
		{
			pendingResult.setResultCallback(result ->
			{
				if (emitter.isDisposed())
					return;

				final Status status = result.getStatus();
				if (status.isSuccess())
					emitter.onSuccess(result);
				else
					emitter.onError(new PendingResultError(status));
			});
		});
	}

	/**
	 * Listeners are attached on subscription. Disposal does not cancel the task; the listeners
	 * just stop emitting.
	 */
	public static <T> Maybe<T> fromTask(Task<T> task)
	{
		return Maybe.create(emitter ->
			task
				.addOnSuccessListener(result ->
				{
					if (emitter.isDisposed())
						return;

					// A successful task with a null result completes the Maybe empty instead of
					// emitting null, which RxJava forbids.
					if (result == null)
						emitter.onComplete();
					else
						emitter.onSuccess(result);
				})
				.addOnFailureListener(e ->
				{
					if (emitter.isDisposed())
						return;

					emitter.onError(e);
				}));
	}

}
