package gg.allabex.app.util.internal.imageparser;

import android.graphics.Bitmap;

/**
 * Receives the loaded image as a bitmap. Nothing is called when it fails to load.
 */
public interface MyGlideImageParserCallback {

    void onResourceReady(Bitmap resource);
}
