package gg.allabex.app.main.base.pulse;

/**
 * The pulse state of the current user: whether they are pulsing and since when (epoch millis).
 */
public class PulseData {

    private boolean pulsing;
    private long startedAt;

    public boolean isPulsing() {
        return pulsing;
    }

    public void setPulsing(boolean pulsing) {
        this.pulsing = pulsing;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }
}
