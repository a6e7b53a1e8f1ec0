/*
 * Full-screen image viewer. openForImageUrl starts it with the URL in the "imageUrl" extra, and
 * onCreate inflates the layout, binds iv_image with ButterKnife and loads that URL into it.
 */
package gg.allabex.app.main.base.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

/**
 * Shows one image, whole, on black.
 */
public class ImageActivity extends BaseActivity {

    @InjectView(R.id.iv_image) ImageView iv_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // This must follow setContentView, because inject looks up R.id.iv_image in the inflated
        // layout.
        ButterKnife.inject(this);
        MyImageParser.urlToImageView(getIntent().getStringExtra("imageUrl"), iv_image);
    }

    public static void openForImageUrl(String url, Activity activity) {
        activity.startActivity(new Intent(activity, ImageActivity.class).putExtra("imageUrl", url));
    }
}
