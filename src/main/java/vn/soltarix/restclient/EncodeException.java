package vn.soltarix.restclient;

/**
 * Unchecked, thrown when a request value can not be encoded.
 */
public class EncodeException extends RuntimeException {

    private static final long serialVersionUID = 3296505236727432361L;

    public EncodeException(String msg, Throwable e) {
        super(msg, e);
    }
}
