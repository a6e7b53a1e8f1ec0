/*
 * Creates an event's feed tab by handing the event, written as JSON, to a new fragment's arguments
 * through withCoreObject.
 */
package gg.allabex.app.main.core.event;

import gg.allabex.app.core.core.Event;
import gg.allabex.app.main.base.advancedfeed.AdvancedFeedIconFragment;

/**
 * An event's feed tab.
 */
public class EventAdvancedFeedIconFragment extends AdvancedFeedIconFragment {

    public static EventAdvancedFeedIconFragment newInstance(Event event) {
        return withCoreObject(new EventAdvancedFeedIconFragment(), event);
    }
}
