package gg.allabex.app.util.internal.imageparser;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives a bundled image as its drawable id, a remote one as a bitmap, or the failure.
 */
public interface MyImageParserCallback {

    void onImageLoadedRemotely(Bitmap bitmap);

    void onImageLoadedLocally(int drawable);

    void onImageLoadingFailed(Drawable failDrawable);
}
