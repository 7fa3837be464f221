/*
 * Contract for receiving a backend answer together with the id of the request it belongs to.
 */
package app.network;

import obnefen.fourk.models.DataRequestBody;

/**
 * Receives the answer of a backend request sent with network.ApiClient.sendRequest: the answer
 * body, or null when the request failed, and the request id given to sendRequest.
 */
public interface ResponseHandler {

    /**
     * A null response stands for failure, so implementations check it before reading fields.
     */
    void onResult(DataRequestBody response, int requestId);
}
