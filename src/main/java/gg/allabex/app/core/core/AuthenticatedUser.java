package gg.allabex.app.core.core;

/**
 * The signed-in user and the auth the server gave this device.
 */
public class AuthenticatedUser {

    private User user;
    private UserAuth userAuth;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }
}
