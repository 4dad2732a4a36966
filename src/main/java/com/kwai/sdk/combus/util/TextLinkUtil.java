package com.kwai.sdk.combus.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Builds text whose parts between "&&" markers are links: the markers are dropped and each link
 * part calls the listener when tapped (with no listener it is only coloured).
 * "Go to &&settings&& now" shows "Go to settings now" with "settings" as the link.
 */
public class TextLinkUtil {
    private static final String MARK = "&&";
    private static final int LINK_COLOR = Color.parseColor("#FF5000");

    public static SpannableStringBuilder buildLinkText(String text, final View.OnClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text == null) {
            return builder;
        }
        String[] parts = text.split(MARK, -1);
        for (int i = 0; i < parts.length; i++) {
            int start = builder.length();
            builder.append(parts[i]);
            // Odd parts lie between an opening and a closing marker.
            if (i % 2 == 1 && i < parts.length - 1 && parts[i].length() > 0) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onClick(widget);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(LINK_COLOR);
                        ds.setUnderlineText(false);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
