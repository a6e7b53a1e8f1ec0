package gg.allabex.app.core.core;

/**
 * The player side of a user; its slug names the user's player page.
 */
public class UserPlayer {

    private String playerSlug;

    public String getPlayerSlug() {
        return playerSlug;
    }

    public void setPlayerSlug(String playerSlug) {
        this.playerSlug = playerSlug;
    }
}
