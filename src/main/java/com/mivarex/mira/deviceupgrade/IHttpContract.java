package com.mivarex.mira.deviceupgrade;

/**
 * Callback contract of the upgrade screen's plain HTTP requests: the request carries its parsed
 * result as client data, the listener hears the answer or the failure's status code.
 */
public interface IHttpContract {

    interface IHttpRequest {
        /** The parsed result of the request (what the caller asked for), also set on failure. */
        Object getClientData();
    }

    interface IHttpResponse {
        int getStatusCode();
    }

    interface IResListener {
        void onRes(IHttpRequest request, IHttpResponse res);

        void onError(IHttpRequest request, int statusCode);
    }
}
