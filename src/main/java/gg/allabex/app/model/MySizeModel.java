package gg.allabex.app.model;

/**
 * Text sizes in sp by key: 1 toolbar title.
 */
public class MySizeModel {

    public static float getSizeByKey(int key) {
        switch (key) {
            case 1:
                return 20f;
            default:
                throw new IllegalArgumentException("no text size for key " + key);
        }
    }
}
