/*
 * Sends one signed POST to the backend without blocking. The answer comes later through the
 * ValueHolder callback, which passes it to the handler together with requestId, so a handler
 * serving several requests can tell their answers apart.
 */
package network;

import api.ApiClientFactory;
import app.channels.ValueHolder;
import app.network.ResponseHandler;

import obnefen.fourk.models.DataRequestBody;

/**
 * Sends a request to the maker's backend (ApiClientFactory.backendUrl): a POST of the body to
 * path, signed with six header values. The answer (or null on failure) goes to
 * handler.onResult(body, requestId) on the main thread.
 */
public final class ApiClient {

    private ApiClient() {
    }

    public static void sendRequest(ResponseHandler handler, int requestId, DataRequestBody body, String path,
                                   String token1, String token2, String token3, String token4, String token5,
                                   String token6) {
        // ValueHolder(requestId, kind, handler) is the Retrofit callback that forwards the answer
        // to handler.onResult with the request id.
        ValueHolder callback = new ValueHolder(requestId, 4, handler);
        // The try covers only building and queueing the call. Failures after enqueue reach the
        // callback through Retrofit, so both kinds of failure end in the same handler path.
        try {
            ApiClientFactory.create(ApiClientFactory.backendUrl)
                    .sendData(path, body, token1, token2, token3, token4, token5, token6)
                    .enqueue(callback);
        } catch (RuntimeException e) {
            // A path Retrofit cannot use counts as a failed request.
            callback.onFailure(null, e);
        }
    }
}
