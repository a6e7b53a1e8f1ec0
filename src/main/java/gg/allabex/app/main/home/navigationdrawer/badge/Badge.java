package gg.allabex.app.main.home.navigationdrawer.badge;

/**
 * A count to show on something, such as the unread items of a module.
 */
public class Badge {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
