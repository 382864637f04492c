/*
 * The sign-in credentials, filled through the setters. InstagramFactory.signIn sends each field as
 * a form value and leaves out any that is null.
 */
package vn.evvimex.muott.common.factory.model;

public class IGLoginParam {
    private String username;
    private String password;
    private String deviceId;
    private String guid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
