/*
 * A user's full name and avatar url, parsed from the user info answer.
 */
package vn.evvimex.muott.common.factory.model;

public class IGUserResult {
    private String fullName;
    private String avatarUrl;

    public String getFullName() {
        return fullName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
