/*
 * Reads a core object's avatar and display name from its profile. The profile system stored in
 * MyMemory for the object's core type names the fields. The value under that name in the profile's
 * values is returned. The CoreObject overloads only look up the profile and the system and pass
 * them on.
 */
package gg.allabex.app.model;

import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.profile.ProfileObject;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.util.internal.MyMemory;

public class ProfileModel {

    public static ProfileSystem getProfileSystemForCoreType(String coreType) {
        return MyMemory.getProfileSystemForType(coreType);
    }

    public static String getAvatar(ProfileObject profileObject, ProfileSystem profileSystem) {
        return profileObject.getValues().get(profileSystem.getAvatarField());
    }

    public static String getDisplayName(ProfileObject profileObject, ProfileSystem profileSystem) {
        return profileObject.getValues().get(profileSystem.getDisplayNameField());
    }

    public static String getAvatar(CoreObject coreObject) {
        return getAvatar(coreObject.getCoreProfile(), getProfileSystemForCoreType(coreObject.getCoreType()));
    }

    public static String getDisplayName(CoreObject coreObject) {
        return getDisplayName(coreObject.getCoreProfile(), getProfileSystemForCoreType(coreObject.getCoreType()));
    }
}
