/*
 * Carries the HTTP status and the service's code from a failed request; the code is also the
 * message and may be null when the error body had none.
 */
package vn.evvimex.muott.common.factory;

/**
 * A service's refusal: the HTTP status and the service's code, e.g. NOT_ENOUGH_COINS.
 */
public class ServiceException extends Exception {
    private final int status;
    private final String code;

    public ServiceException(int status, String code) {
        super(code);
        this.status = status;
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }
}
