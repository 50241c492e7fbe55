package weather.task;

import at.solvonex.mobile.csslib.async.AsyncTaskProgress;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.web.SimpleWebDataAsyncTask;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.provider.dataobjects.Request;
import at.solvonex.mobile.csslib.provider.web.WebDataProvider;
import at.rentavik.wetterserv.dataobjects.base.CachedObject;

/**
 * {@code CachedWebDataAsyncTask} This is a light wrapper, that checks if a passed
 * {@link CachedObject} instance is expired; if it is not, no web request is performed, and the
 * cached object is just returned.
 */
public abstract class CachedWebDataAsyncTask<ResponseType,
        ResultType extends CachedObject> extends SimpleWebDataAsyncTask<ResponseType, ResultType> {

    private final ResultType cachedData;

    public CachedWebDataAsyncTask(final Request<ResponseType> request, final WebDataProvider
            provider, final ResultType cachedData) {
        super(request, provider);
        // May be null, in which case the web request is always performed.
        this.cachedData = cachedData;
    }

    /**
     * Returns the cached data if it is still valid; otherwise publishes any expired cached data
     * as progress and performs the web request.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     */
    @Override
    protected AsyncTaskResult<ResultType> doInBackground(final Void... params) {
        Log.d(this, "doInBackground");
        final AsyncTaskResult<ResultType> result;
        // A cached object that has not expired short-circuits the task; no web request is made.
        if (cachedData != null && !cachedData.isExpired()) {
            result = new AsyncTaskResult<>();
            result.setData(cachedData);
        }
        else {
            if(cachedData != null) {
                // Expired data is published as progress before the request, so callers can show
                // stale data while the request runs.
                publishProgress(new AsyncTaskProgress<>(cachedData));
            }
            result = super.doInBackground(params);
        }
        return result;
    }
}
