package gg.allabex.app.core.core;

import gg.allabex.app.core.Relationship;
import gg.allabex.app.core.profile.ProfileObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Any object of the community (user, event, group, set, tournament), told apart by its core type.
 * As the server sends it, it carries what the signed-in user can do with it and their
 * relationships with it.
 */
public class CoreObject {

    private int coreId;
    private String coreType;
    private ProfileObject coreProfile;
    private HashMap<String, Object> coreOtherDetails;
    private ArrayList<CoreObjectInteractionOption> interactionOptions = new ArrayList<>();
    private ArrayList<Relationship> relationships = new ArrayList<>();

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

    public ArrayList<CoreObjectInteractionOption> getInteractionOptions() {
        return interactionOptions;
    }

    public void setInteractionOptions(ArrayList<CoreObjectInteractionOption> interactionOptions) {
        this.interactionOptions = interactionOptions;
    }

    public ArrayList<Relationship> getRelationships() {
        return relationships;
    }

    public void setRelationships(ArrayList<Relationship> relationships) {
        this.relationships = relationships;
    }
}
