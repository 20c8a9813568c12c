/*
 * Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable). The served library loads
 * native code built for Android only, which the Robolectric host cannot load, so this view shows
 * its picture as a plain, still ImageView.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
