/*
 * A LinkMovementMethod that, when a finger lifts over a URLSpan, passes the span's URL to the
 * listener and consumes the touch. Any other touch, and a lift outside a link, get the standard
 * handling.
 */
package com.fenlazo.finder.android.core.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Hands a tapped link's URL to a listener instead of opening it.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    public interface LinkMovementMethodListener {
        void onLinkMovementMethodClicked(String url);
    }

    private final LinkMovementMethodListener listener;

    /**
     * Private so that instances come from getInstance, each bound to one listener; every call
     * creates a new object rather than sharing one.
     */
    private CustomLinkMovementMethod(LinkMovementMethodListener listener) {
        this.listener = listener;
    }

    public static MovementMethod getInstance(LinkMovementMethodListener listener) {
        return new CustomLinkMovementMethod(listener);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Touch coordinates are relative to the view, so subtracting the padding and adding
            // the scroll gives layout coordinates. For example, x 120 with 16 px of padding and no
            // scroll gives 104.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // Returns the spans that cover the touched character offset; when there are several,
            // only the first is reported.
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0) {
                listener.onLinkMovementMethodClicked(links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
