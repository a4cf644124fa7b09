package anylife.scrolltextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Replacement of ScrollTextView (anylife's scrolling text view is not served): a one-line text
 * that scrolls sideways (marquee) when longer than the view; the app shows a watermark with it.
 */
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    public void setText(String text) {
        super.setText(text);
    }
}
