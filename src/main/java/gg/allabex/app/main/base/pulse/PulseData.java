package gg.allabex.app.main.base.pulse;

/**
 * The pulse state of the current user: whether they are pulsing.
 */
public class PulseData {

    private boolean pulsing;

    public boolean isPulsing() {
        return pulsing;
    }

    public void setPulsing(boolean pulsing) {
        this.pulsing = pulsing;
    }
}
