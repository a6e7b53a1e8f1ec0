package gg.allabex.app.model;

/**
 * Text sizes in sp by key: 0 body text, 1 toolbar title.
 */
public class MySizeModel {

    private static final float[] SIZES = {14f, 20f};

    public static float getSizeByKey(int key) {
        return SIZES[key];
    }
}
