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
	/**
	 * The buffer is handed to the chain along with its release, so callers must not release or
	 * reuse it afterward.
	 */
	public static <SourceType, TargetType> Single<List<TargetType>> fromDataBuffer(DataBuffer<SourceType> dataBuffer, Function<SourceType, TargetType> map)
	{
		return Observable
			.K(dataBuffer)
			.N(map)
			.b0()
			.f(dataBuffer::release);
	}

	/**
	 * Entries are frozen before the release. Objects backed by a buffer become invalid once that
	 * buffer is released.
	 */
	public static <T extends Freezable<T>> Single<T> fromDataBufferSingle(DataBuffer<T> dataBuffer)
	{
		return Observable
			.K(dataBuffer)
			.z()
			.r(Freezable::freeze)
			.f(dataBuffer::release);
	}

	public static <T extends Freezable<T>> Single<List<T>> fromDataBuffer(DataBuffer<T> dataBuffer)
	{
		return Observable
			.K(dataBuffer)
			.N(Freezable::freeze)
			.b0()
			.f(dataBuffer::release);
	}

	/**
	 * A non-success Status becomes a PendingResultError that carries the status.
	 */
	public static <T extends Result> Single<T> fromPendingResult(PendingResult<T> pendingResult)
	{
		return Single.e(emitter ->
		{
			pendingResult.setResultCallback(result ->
			{
				if (emitter.b())
					return;

				final Status status = result.getStatus();
				if (status.isSuccess())
					emitter.onSuccess(result);
				else
					emitter.onError(new PendingResultError(status));
			});
		});
	}

	public static <T> Maybe<T> fromTask(Task<T> task)
	{
		return Maybe.d(emitter ->
			task
				.addOnSuccessListener(result ->
				{
					if (emitter.b())
						return;

					// A task that succeeds with null completes without a value, so null is never
					// emitted.
					if (result == null)
						emitter.onComplete();
					else
						emitter.onSuccess(result);
				})
				.addOnFailureListener(e ->
				{
					if (emitter.b())
						return;

					emitter.onError(e);
				}));
	}

}
