/*
 * Plain data holder for one community: its id, its version, a string-to-string config map and a
 * map from core type to that type's ProfileSystem, each with a getter and a setter.
 */
package gg.allabex.app.core;

import gg.allabex.app.core.profile.ProfileSystem;

import java.util.HashMap;
import java.util.Map;

/**
 * A community: its config values (all strings) and the profile system of each core type.
 */
public class Community {

    private int id;
    private int version;
    /**
     * Starts as an empty map rather than null; the setter can replace it with any map.
     */
    private Map<String, String> configValues = new HashMap<>();
    /**
     * Keyed by core type; also starts empty and can be replaced through its setter.
     */
    private Map<String, ProfileSystem> profileSystems = new HashMap<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Map<String, String> getConfigValues() {
        return configValues;
    }

    public void setConfigValues(Map<String, String> configValues) {
        this.configValues = configValues;
    }

    public Map<String, ProfileSystem> getProfileSystems() {
        return profileSystems;
    }

    public void setProfileSystems(Map<String, ProfileSystem> profileSystems) {
        this.profileSystems = profileSystems;
    }
}
