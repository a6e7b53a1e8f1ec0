/*
 * Plain CardView, inflatable from layout XML through its attribute constructor.
 */
package gg.allabex.app.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class WyaCardView extends CardView {

    public WyaCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
