// Stand-in (see README, "Stand-ins"): not the real library or server, a small working replacement.
package io.realm;

/**
 * Stand-in for Realm's base of stored model classes (see Realm).
 */
public abstract class RealmObject {
}
