package gg.allabex.app.main.core.tournament;

import android.os.Bundle;

import gg.allabex.app.main.core.base.CoreObjectActivity;

/**
 * A tournament's screen: its feed tab and its details tab.
 */
public class TournamentActivity extends CoreObjectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeFeedAndDetailsFragments();
    }

    @Override
    public String getCorrespondingCoreType() {
        return "TOURNAMENT";
    }
}
