package gg.allabex.app.core.core;

/**
 * A core object of type EVENT.
 */
public class Event extends CoreObject {
}
