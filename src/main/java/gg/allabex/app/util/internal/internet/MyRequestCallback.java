package gg.allabex.app.util.internal.internet;

import java.io.IOException;

/**
 * Called on the main looper. onFailure gets a null response when the server could not be reached.
 */
public interface MyRequestCallback {

    void onFailure(MyResponse response, IOException e);

    void onSuccess(MyResponse response, String jsonString);
}
