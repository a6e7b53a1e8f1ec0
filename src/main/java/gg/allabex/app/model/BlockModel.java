/*
 * Blocks or unblocks a core object by posting an empty body to a path ending in its core id; the
 * caller's callback handles the server's answer.
 */
package gg.allabex.app.model;

import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;

import java.util.HashMap;

/**
 * Blocks and unblocks a core object for the current user.
 */
public class BlockModel {

    public static void block(int coreId, MyRequestCallback callback) {
        MyRequest.post("/block/" + coreId, new HashMap<String, Object>(), callback);
    }

    public static void unblock(int coreId, MyRequestCallback callback) {
        MyRequest.post("/unblock/" + coreId, new HashMap<String, Object>(), callback);
    }
}
