package gg.allabex.app.main.home.navigationdrawer.badge;

/**
 * The badge of one home screen module.
 */
public class ModuleBadge extends Badge {

    private String moduleId;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
