package gg.allabex.app.core.profile;

/**
 * Names the profile fields that hold a core type's avatar and display name.
 */
public class ProfileSystem {

    private String avatarField;
    private String displayNameField;

    public String getAvatarField() {
        return avatarField;
    }

    public void setAvatarField(String avatarField) {
        this.avatarField = avatarField;
    }

    public String getDisplayNameField() {
        return displayNameField;
    }

    public void setDisplayNameField(String displayNameField) {
        this.displayNameField = displayNameField;
    }
}
