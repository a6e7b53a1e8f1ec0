package gg.allabex.app.model;

import gg.allabex.app.core.Relationship;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;

public class RelationshipModel {

    /**
     * Whether an active relationship of type rtId runs from the current user to the core object
     * ("to") or from it to the current user ("from"), among those the object came with.
     */
    public static boolean doesRelationshipExist(int rtId, String direction, CoreObject coreObject) {
        int currentCoreId = MyMemory.getCurrentCoreId();
        for (Relationship relationship : coreObject.getRelationships()) {
            boolean to = relationship.getFromCoreId() == currentCoreId && relationship.getToCoreId() == coreObject.getCoreId();
            boolean from = relationship.getFromCoreId() == coreObject.getCoreId() && relationship.getToCoreId() == currentCoreId;
            if (relationship.getRtId() == rtId && relationship.getRelationshipActive() == 1 && ("to".equals(direction) ? to : from)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the relationship or sets whether it is active (1) or not (0); the server answers
     * with the relationship.
     */
    public static void createOrEditRelationship(int rtId, int fromCoreId, int toCoreId, int activeState, MyRequestCallback callback) {
        Relationship relationship = new Relationship();
        relationship.setRtId(rtId);
        relationship.setFromCoreId(fromCoreId);
        relationship.setToCoreId(toCoreId);
        relationship.setRelationshipActive(activeState);
        MyRequest.post("/relationships", relationship, callback);
    }
}
