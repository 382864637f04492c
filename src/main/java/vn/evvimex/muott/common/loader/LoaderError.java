package vn.evvimex.muott.common.loader;

import java.io.IOException;

import vn.evvimex.muott.common.factory.ServiceException;

public class LoaderError extends Exception {

    public static final String NETWORK_ERROR = "NETWORK_ERROR";

    public LoaderError(Throwable cause) {
        super(cause);
    }

    /**
     * The connection failed, as opposed to a refusal from the service.
     */
    public boolean isNetworkError() {
        return getCause() instanceof IOException;
    }

    /**
     * The service's code, NETWORK_ERROR for a failed connection, else null.
     */
    public String getCode() {
        if (getCause() instanceof ServiceException) {
            return ((ServiceException) getCause()).getCode();
        }
        return isNetworkError() ? NETWORK_ERROR : null;
    }

    /**
     * The HTTP status of the service's refusal, else 0.
     */
    public int getStatus() {
        return getCause() instanceof ServiceException ? ((ServiceException) getCause()).getStatus() : 0;
    }
}
