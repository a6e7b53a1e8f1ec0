package gg.allabex.app.core.core;

import gg.allabex.app.core.profile.ProfileObject;

import java.util.HashMap;

/**
 * Any object of the community (user, event, group, set, tournament), told apart by its core type.
 */
public class CoreObject {

    private int coreId;
    private String coreType;
    private ProfileObject coreProfile;
    private HashMap<String, Object> coreOtherDetails;

    public int getCoreId() {
        return coreId;
    }

    public void setCoreId(int coreId) {
        this.coreId = coreId;
    }

    public String getCoreType() {
        return coreType;
    }

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public ProfileObject getCoreProfile() {
        return coreProfile;
    }

    public void setCoreProfile(ProfileObject coreProfile) {
        this.coreProfile = coreProfile;
    }

    public HashMap<String, Object> getCoreOtherDetails() {
        return coreOtherDetails;
    }

    public void setCoreOtherDetails(HashMap<String, Object> coreOtherDetails) {
        this.coreOtherDetails = coreOtherDetails;
    }
}
