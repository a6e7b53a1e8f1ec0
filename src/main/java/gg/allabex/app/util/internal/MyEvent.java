package gg.allabex.app.util.internal;

/**
 * An EventBus event: what happened (one of the KEY_EVENT ids) and the object that goes with it.
 */
public class MyEvent {

    public static final int KEY_EVENT_NETWORK_INFO_UPDATE = 1;
    public static final int KEY_EVENT_RECEIVE_UPDATED_BADGES = 2;
    public static final int KEY_EVENT_LOCATION_UPDATE = 3;
    public static final int KEY_EVENT_CONVERSATION_UPDATE = 4;

    private int eventId;
    private Object object;

    public MyEvent(int eventId, Object object) {
        this.eventId = eventId;
        this.object = object;
    }

    public int getEventId() {
        return eventId;
    }

    public Object getObject() {
        return object;
    }
}
