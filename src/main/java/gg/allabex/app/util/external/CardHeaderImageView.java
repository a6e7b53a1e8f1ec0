/*
 * Keeps a header image at 16:9 by deriving its height from the width it is offered.
 */
package gg.allabex.app.util.external;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A card's header image: as wide as the card, 16:9.
 */
public class CardHeaderImageView extends ImageView {

    public CardHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored, and integer division rounds down, so width 100 gives 56.
        setMeasuredDimension(width, width * 9 / 16);
    }
}
