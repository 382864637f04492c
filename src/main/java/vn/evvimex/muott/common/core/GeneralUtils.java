/*
 * Returns a new random version 4 UUID as a 36-character string.
 */
package vn.evvimex.muott.common.core;

import java.util.UUID;

public class GeneralUtils {

    public static String randGUID() {
        return UUID.randomUUID().toString();
    }
}
