/*
 * True only when MyMemory holds current pulse data and that data reports pulsing.
 */
package gg.allabex.app.model;

import gg.allabex.app.main.base.pulse.PulseData;
import gg.allabex.app.util.internal.MyMemory;

public class PulseModel {

    public static boolean isCurrentUserPulsing() {
        PulseData pulseData = MyMemory.getCurrentPulseData();
        return pulseData != null && pulseData.isPulsing();
    }
}
