package gg.allabex.app.core.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Something the user can do with a core object: its type ("relationship", "post",
 * "conversation", "report", "edit_profile", "nudge", "block", "unblock"), label, icon and settings.
 */
public class CoreObjectInteractionOption {

    private String type;
    private String text;
    private String icon;
    private Map<String, Object> configValues = new HashMap<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Map<String, Object> getConfigValues() {
        return configValues;
    }

    public void setConfigValues(Map<String, Object> configValues) {
        this.configValues = configValues;
    }
}
