package gg.allabex.app.util.internal.imageparser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.util.internal.MyLog;

/**
 * Loads images by address. "core://.../name.ext" is the app's bundled drawable "name"; any other
 * address is fetched with Glide. Must be called on the main thread.
 */
public class MyImageParser {

    private static final String CORE_URL_SCHEME = "core://";

    /**
     * The bundled drawable a core:// address names, or 0 when there is none.
     */
    private static int _getLocalDrawable(String url) {
        // Non-core addresses never resolve locally, so callers fall through to Glide.
        if (url == null || !url.startsWith(CORE_URL_SCHEME)) {
            return 0;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.contains(".")) {
            name = name.substring(0, name.indexOf('.'));
        }
        Context context = BaseApplication.getAppContext();
        // getIdentifier returns 0 when the package has no drawable of that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * An empty address clears the image view.
     */
    public static void urlToImageView(String url, ImageView imageView) {
        if (url == null || url.isEmpty()) {
            imageView.setImageDrawable(null);
        } else if (url.startsWith(CORE_URL_SCHEME)) {
            // A core address is never sent to Glide, even when no drawable matches.
            imageView.setImageResource(_getLocalDrawable(url));
        } else {
            Glide.with(BaseApplication.getAppContext()).load(url).into(imageView);
        }
    }

    public static void urlToImageCallback(String url, ImageView imageView, final MyImageParserCallback callback) {
        int drawable = _getLocalDrawable(url);
        if (drawable != 0) {
            callback.onImageLoadedLocally(drawable);
        } else if (url == null || url.isEmpty() || url.startsWith(CORE_URL_SCHEME)) {
            MyLog.quickLog("No image for address: " + url);
            callback.onImageLoadingFailed(null);
        } else {
            Glide.with(BaseApplication.getAppContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Glide delivers results on the main thread, after this method has returned.
                    callback.onImageLoadedRemotely(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    callback.onImageLoadingFailed(errorDrawable);
                }
            });
        }
    }

    public static void urlToBitmapCallback(String url, final MyGlideImageParserCallback callback) {
        int drawable = _getLocalDrawable(url);
        if (drawable != 0) {
            // Bundled images are decoded at once on the calling thread, so the callback runs
            // before this method returns.
            callback.onResourceReady(BitmapFactory.decodeResource(BaseApplication.getAppContext().getResources(), drawable));
            return;
        }
        // Any other address, including an empty one, goes to Glide; only success reaches the
        // callback.
        Glide.with(BaseApplication.getAppContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.onResourceReady(resource);
            }
        });
    }
}
