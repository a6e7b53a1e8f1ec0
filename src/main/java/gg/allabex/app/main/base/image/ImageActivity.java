package gg.allabex.app.main.base.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

/**
 * Shows one image, whole, on black.
 */
public class ImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView iv_image = new ImageView(this);
        iv_image.setBackgroundColor(Color.BLACK);
        iv_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(iv_image);
        MyImageParser.urlToImageView(getIntent().getStringExtra("imageUrl"), iv_image);
    }

    public static void openForImageUrl(String url, Activity activity) {
        activity.startActivity(new Intent(activity, ImageActivity.class).putExtra("imageUrl", url));
    }
}
