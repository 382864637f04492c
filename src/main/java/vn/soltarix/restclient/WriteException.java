package vn.soltarix.restclient;

import java.io.IOException;

/**
 * Subclass of IOException, so handlers that catch IOException from the readers also catch write
 * failures.
 */
public class WriteException extends IOException {

    private static final long serialVersionUID = -6239055183985605344L;

    public WriteException(String msg, Throwable e) {
        super(msg, e);
    }

    public WriteException(String msg) {
        super(msg);
    }
}
