package gg.allabex.app.model;

import gg.allabex.app.core.core.User;
import gg.allabex.app.main.base.pulse.PulseData;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

public class CoreObjectModel {

    /**
     * The user's "pulse_data" detail as PulseData, or null when it has none.
     */
    public static PulseData getPulseData(User user) {
        if (user.getCoreOtherDetails() == null || user.getCoreOtherDetails().get("pulse_data") == null) {
            return null;
        }
        return (PulseData) MyJSONParse.syncParse(MyJSONWrite.writeAsString(user.getCoreOtherDetails().get("pulse_data")), PulseData.class);
    }
}
