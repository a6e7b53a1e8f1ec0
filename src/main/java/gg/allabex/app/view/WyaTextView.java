/*
 * Plain TextView, inflatable from layout XML through its attribute constructor.
 */
package gg.allabex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WyaTextView extends TextView {

    public WyaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
