/*
 * Screen for a single Event: it treats the inherited core object as an Event and hands it to two
 * icon fragments, reporting "EVENT" as its core type.
 */
package gg.allabex.app.main.core.event;

import android.os.Bundle;

import gg.allabex.app.core.core.Event;
import gg.allabex.app.main.core.base.CoreObjectActivity;

public class EventActivity extends CoreObjectActivity {

    // Data
    protected Event event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs super.onCreate to have run first, and it throws if coreObject is not an
        // Event.
        event = (Event) coreObject;

        initializeCoreObjectFragments(EventAdvancedFeedIconFragment.newInstance(event), EventDetailsIconFragment.newInstance(event));
    }

    @Override
    public String getCorrespondingCoreType() { return "EVENT"; }
}
