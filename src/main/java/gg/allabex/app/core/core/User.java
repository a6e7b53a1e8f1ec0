package gg.allabex.app.core.core;

/**
 * A core object of type USER.
 */
public class User extends CoreObject {

    private UserPlayer userPlayer;

    public UserPlayer getUserPlayer() {
        return userPlayer;
    }

    public void setUserPlayer(UserPlayer userPlayer) {
        this.userPlayer = userPlayer;
    }
}
