/*
 * Queues and posts two kinds of user input, reports and notification-opened marks, through _write,
 * which sends the batch with MyRequest.
 */
package gg.allabex.app.util.internal.userinput;

import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Writes what the user did to the server. Inputs wait in MyMemory's user-input list and go out
 * together; inputs the server did not get go back to the list for the next write.
 */
public class UserInputWrite {

    public static void reportPost(int coreId, String reason) {
        _write("report", coreId, reason);
    }

    public static void notificationsOpened() {
        // Marks the opening against the current core id, with an empty value.
        _write("notifications_opened", MyMemory.getCurrentCoreId(), "");
    }

    private static void _write(String type, int coreId, String value) {
        UserInput userInput = new UserInput();
        userInput.setType(type);
        userInput.setCoreId(coreId);
        userInput.setValue(value);
        // The list is emptied before the post, so a write started while this one is in flight
        // sends only newer inputs.
        final ArrayList<UserInput> userInputs = MyMemory.getUserInputs();
        userInputs.add(userInput);
        MyMemory.setUserInputs(new ArrayList<UserInput>());
        // The body is {"userInputs": [...]}, one JSON list holding every pending input.
        MyRequest.post("/user-inputs", Collections.singletonMap("userInputs", userInputs), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickLog("User inputs kept for later: " + e.toString());
                ArrayList<UserInput> pending = MyMemory.getUserInputs();
                // Failed inputs go back in front of any added meanwhile and keep their order; e.g.
                // failed [a, b] and waiting [c] become [a, b, c].
                pending.addAll(0, userInputs);
                MyMemory.setUserInputs(pending);
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
            }
        });
    }
}
