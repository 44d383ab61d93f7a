package com.lanviza.remote.api;

/**
 * Hears the outcome of one ApiRequest, on the request's own thread: onSuccess with the answer's body
 * for a 2xx answer, onFailure with the error and whatever body came back otherwise, then onComplete.
 */
public class ApiCallback {

    public void onSuccess(String response) {
    }

    public void onFailure(Throwable error, String response) {
    }

    public void onComplete() {
    }
}
