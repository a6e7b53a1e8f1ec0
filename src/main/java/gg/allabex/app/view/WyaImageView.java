/*
 * Plain ImageView, inflatable from layout XML through its attribute constructor.
 */
package gg.allabex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WyaImageView extends ImageView {

    public WyaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
