package at.solvonex.mobile.csslib.async.web;

import at.solvonex.mobile.csslib.async.AsyncTaskError;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.provider.dataobjects.Request;
import at.solvonex.mobile.csslib.provider.dataobjects.Response;
import at.solvonex.mobile.csslib.provider.web.WebDataProvider;

/**
 * The {@code SimpleWebDataAsyncTask<ResponseType, ResultType>} represents
 * an {@link AsyncTask} that performs a request on a {@link WebDataProvider} and returns
 * and {@link AsyncTaskResult} of type {@code ResultType} if the response was
 * returned with a resultCode of 0 or an {@link AsyncTaskError} containing the
 * resultCode and resultMessage if the resultCode was not 0. If the
 * responseData was null the {@code AsyncTaskResult} has to have a value
 * of null. 
 *
 * @param <ResponseType> the type of the responseData
 * @param <ResultType> the type of the computation result
 */
public abstract class SimpleWebDataAsyncTask<ResponseType, ResultType>
    extends WebDataAsyncTask<ResponseType, ResultType> {
    
    /**
     * Creates the task with a request and a dataProvider capable of 
     * performing the request and retrieving the response data of type 
     * {@code ResponseType}.
     * 
     * @param request the request that will be sent to the server
     * @param dataProvider the dataProvider responsible for retrieving the data
     */
    public SimpleWebDataAsyncTask(final Request<ResponseType> request,
                                  final WebDataProvider dataProvider) {
        super(request, dataProvider);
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
    public SimpleWebDataAsyncTask(final Request<ResponseType> request,
                                  final WebDataProvider dataProvider,
                                  final boolean enableProgress) {
        super(request, dataProvider, enableProgress);
    }
    
    /**
     * Creates an {@link AsyncTaskResult} of type {@code ResultType}
     * representing the computation result.
     * 
     * @param responseData the data that was returned from the server
     * @return a computation result of type {@code ResultType}
     */
    protected abstract AsyncTaskResult<ResultType>
        processResponseData(ResponseType responseData);
    
    /**
     * A resultCode of 0 is the only success value. Any other code becomes an error result carrying
     * the server's code and message, and processResponseData is then never called.
     */
    @Override
    protected AsyncTaskResult<ResultType>
        processResponse(final Response<ResponseType> response) {
        // A resultCode of 0 still passes responseData through even when it is null. Subclasses
        // must accept a null argument and return a result whose value is null. A null response
        // throws here, and WebDataAsyncTask catches that and returns an error result.
        return response.getResultCode() == 0 ? 
            processResponseData(response.getResponseData()) :
            new AsyncTaskResult<ResultType>(new AsyncTaskError(
                response.getResultCode(),
                response.getResultMessage())
        );
    }
}
