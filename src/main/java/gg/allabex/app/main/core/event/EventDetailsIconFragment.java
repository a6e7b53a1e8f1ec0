package gg.allabex.app.main.core.event;

import gg.allabex.app.core.core.Event;
import gg.allabex.app.main.base.advancedfeed.SimpleFeedIconFragment;

/**
 * An event's details tab: the event as a single feed entry.
 */
public class EventDetailsIconFragment extends SimpleFeedIconFragment {

    public static EventDetailsIconFragment newInstance(Event event) {
        return withCoreObject(new EventDetailsIconFragment(), event);
    }
}
