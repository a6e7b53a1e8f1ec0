/*
 * Holds one module's row data. Everything except the badge is fixed at construction, since only
 * the badge has a setter.
 */
package gg.allabex.app.main.home.navigationdrawer.moduleadapter;

import android.view.View;

import gg.allabex.app.main.home.navigationdrawer.badge.Badge;

/**
 * One module of the home screen as a drawer row or tab: its id, texts, icon, click, order, module
 * type and params, and the badge last received for it.
 */
public class ModuleAdapterRow {

    private String id;
    private String title;
    private String subtitle;
    private String image;
    private View.OnClickListener onClickListener;
    private int sequence;
    private int type;
    private String params;
    /**
     * The badge is null until setBadge is called, so readers of getBadge must handle a row without
     * a count.
     */
    private Badge badge = null;

    /**
     * Values are stored as given, with no checks, and any of the references may be null.
     */
    public ModuleAdapterRow(String id, String title, String subtitle, String image, View.OnClickListener onClickListener, int sequence, int type, String params) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.onClickListener = onClickListener;
        this.sequence = sequence;
        this.type = type;
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getSequence() {
        return sequence;
    }

    public int getType() {
        return type;
    }

    public String getParams() {
        return params;
    }

    public Badge getBadge() {
        return badge;
    }

    /**
     * A later badge replaces the earlier one, and passing null removes it.
     */
    public void setBadge(Badge badge) {
        this.badge = badge;
    }
}
