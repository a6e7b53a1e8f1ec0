package gg.allabex.app.model;

import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;

import java.util.HashMap;

public class WaveModel {

    /**
     * Waves at a user; the server answers with the conversation that carries the wave.
     */
    public static void wave(int coreId, MyRequestCallback callback) {
        MyRequest.post("/wave/" + coreId, new HashMap<String, Object>(), callback);
    }
}
