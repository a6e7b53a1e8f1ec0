package gg.allabex.app.core.profile;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile fields of one core object, read through its type's ProfileSystem.
 */
public class ProfileObject {

    private Map<String, String> values = new HashMap<>();

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
