package gg.allabex.app.main.core.group;

import android.os.Bundle;

import gg.allabex.app.main.core.base.CoreObjectActivity;

/**
 * A group's screen: its feed tab and its details tab.
 */
public class GroupActivity extends CoreObjectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeFeedAndDetailsFragments();
    }

    @Override
    public String getCorrespondingCoreType() {
        return "GROUP";
    }
}
