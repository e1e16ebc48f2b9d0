// Stand-in for the services base library's ApiException: an exception carrying a status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * Built from a bare status code, where the real exception wraps a Status.
     */
    public ApiException(int statusCode) {
        super("API error, status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
