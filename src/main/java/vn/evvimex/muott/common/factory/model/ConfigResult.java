/*
 * Holds allowRun from the config answer; Gson leaves it false when the field is absent.
 */
package vn.evvimex.muott.common.factory.model;

public class ConfigResult {
    private boolean allowRun;

    public boolean isAllowRun() {
        return allowRun;
    }
}
