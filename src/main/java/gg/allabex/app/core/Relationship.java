/*
 * Plain data holder, with a getter and a setter for each field, for a relationship's type id, the
 * two core ids it joins and its active flag.
 */
package gg.allabex.app.core;

/**
 * A relationship of type rtId from one core object to another; active 1 means it exists.
 */
public class Relationship {

    private int rtId;
    private int fromCoreId;
    private int toCoreId;
    /**
     * Held as an int rather than a boolean, so callers compare it against numbers.
     */
    private int relationshipActive;

    public int getRtId() {
        return rtId;
    }

    public void setRtId(int rtId) {
        this.rtId = rtId;
    }

    public int getFromCoreId() {
        return fromCoreId;
    }

    public void setFromCoreId(int fromCoreId) {
        this.fromCoreId = fromCoreId;
    }

    public int getToCoreId() {
        return toCoreId;
    }

    public void setToCoreId(int toCoreId) {
        this.toCoreId = toCoreId;
    }

    public int getRelationshipActive() {
        return relationshipActive;
    }

    public void setRelationshipActive(int relationshipActive) {
        this.relationshipActive = relationshipActive;
    }
}
