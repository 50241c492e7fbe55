package at.solvonex.mobile.csslib.async.web;

import at.solvonex.mobile.csslib.async.AsyncTaskError;
import at.solvonex.mobile.csslib.async.AsyncTaskProgress;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.solvonex.mobile.csslib.helper.ProgressAwareInputStream;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.provider.dataobjects.Request;
import at.solvonex.mobile.csslib.provider.dataobjects.Response;
import at.solvonex.mobile.csslib.provider.web.WebDataProvider;

/**
 * The {@code WebDataAsyncTask<ResponseType, ResultType>} represents
 * an {@link AsyncTask} that performs a request on a {@link WebDataProvider} and
 * returns "somehow" processed data, i.e. an {@link AsyncTaskResult} object
 * of type {@code ResultType}.
 *
 * @param <ResponseType> the type of the responseData
 * @param <ResultType> the type of the computation result
 */
public abstract class WebDataAsyncTask<ResponseType, ResultType>
    extends ManagedAsyncTask<Void, ResultType>
    implements ProgressAwareInputStream.OnProgressListener {
    
    private WebDataProvider dataProvider;
    
    private Request<ResponseType> request;
    
    private boolean enableProgress;
    
    /**
     * Creates the task with a request and a dataProvider capable of 
     * performing the request and retrieving the response data of type 
     * {@code ResponseType}.
     * 
     * @param request the request that will be sent to the server
     * @param dataProvider the dataProvider responsible for retrieving the data
     */
    public WebDataAsyncTask(final Request<ResponseType> request,
                            final WebDataProvider dataProvider) {
        // Tasks built with this constructor report no progress.
        this(request, dataProvider, false);
    }
    
    /**
     * Creates the task with a request and a dataProvider capable of 
     * performing the request and retrieving the response data of type 
     * {@code ResponseType}.
     * 
     * @param request the request that will be sent to the server
     * @param dataProvider the dataProvider responsible for retrieving the data
     * @param enableProgress if true then progress will be reported by this task
     */
    public WebDataAsyncTask(final Request<ResponseType> request,
                            final WebDataProvider dataProvider,
                            final boolean enableProgress) {
        // All three fields are set only here and never reassigned, so a task always runs exactly
        // one request against one provider.
        super();
        this.request = request;
        this.dataProvider = dataProvider;
        this.enableProgress = enableProgress;
    }
    
    /**
     * Processes the data returned by the dataProvider and creates the
     * result of type {@code ResultType}.
     * 
     * @param response the data that was returned from the server
     * @return a computation result of type {@code ResultType}
     */
    protected abstract AsyncTaskResult<ResultType>
        processResponse(Response<ResponseType> response);

    /**
     * Performs the request on the server and returns the
     * computation result of type {@code ResultType}.
     * 
     * @param params empty
     * @return a computation result of type {@code ResultType}
     */
    @Override
    protected AsyncTaskResult<ResultType> doInBackground(final Void... params) {
        Log.d(this, "doInBackground");
        AsyncTaskResult<ResultType> retVal = null;
        
        try {
            // The task passes itself as the progress listener only when progress is enabled.
            // Otherwise the provider receives null and onProgress is never triggered by it.
            retVal = processResponse(
                dataProvider.performRequest(
                    request, enableProgress ? this : null
                )
            );
        } catch (final Exception ex) {
            Log.w(this, "Could not process response.", ex);
            // Reported as an error, not as a cancellation.
            retVal = new AsyncTaskResult<ResultType>(new AsyncTaskError(-1, ex.getMessage()));
        }
        
        return retVal;
    }
    
    @Override
    public void onProgress(final int progress, final Object extra) {
        // Progress is published against a fixed maximum of 100, so the provider is expected to
        // report a percentage. The extra argument is ignored.
        publishProgress(new AsyncTaskProgress<ResultType>(progress, 100));
    }
}
