/*
 * The signed-in author, read from the sign-in answer; its userId names the user in later calls.
 */
package vn.evvimex.muott.common.factory.model;

public class IGLoginResult {
    private String userId;
    private String username;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
