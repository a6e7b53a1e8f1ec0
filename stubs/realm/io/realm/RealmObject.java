package io.realm;

/**
 * Stand-in for Realm's base of stored model classes (see Realm).
 */
public abstract class RealmObject {
}
