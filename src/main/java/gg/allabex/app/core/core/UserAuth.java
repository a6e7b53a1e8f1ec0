package gg.allabex.app.core.core;

/**
 * The token the server knows this device by, and the device's FCM registration token.
 */
public class UserAuth {

    private String token;
    private String fcmToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
