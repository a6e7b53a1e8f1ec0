package gg.allabex.app.main.core.set;

import android.os.Bundle;

import gg.allabex.app.main.core.base.CoreObjectActivity;

/**
 * A set's screen: its feed tab and its details tab.
 */
public class SetActivity extends CoreObjectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeFeedAndDetailsFragments();
    }

    @Override
    public String getCorrespondingCoreType() {
        return "SET";
    }
}
