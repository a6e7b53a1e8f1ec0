package gg.allabex.app.core.core;

/**
 * A core object of type USER.
 */
public class User extends CoreObject {
}
