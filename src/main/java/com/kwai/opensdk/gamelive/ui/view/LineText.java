/*
 * Turns a Barrage into this TextView's text, rebuilding the whole coloured string from scratch on
 * each update. Each part gets its own foreground span.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.kwai.opensdk.gamelive.ui.Barrage;
import com.kwai.opensdk.gamelive.ui.IBarrageView;

/**
 * One barrage as one line: the sender's name and the content, each in its barrage colour (white
 * when none is set); a heart follows a like (type 2).
 */
public class LineText extends TextView implements IBarrageView {

    public LineText(Context context) {
        super(context);
        setTextColor(Color.WHITE);
    }

    @Override
    public void update(Barrage barrage) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The name is followed by a full-width colon and is left out when null or empty.
        if (!TextUtils.isEmpty(barrage.name)) {
            append(text, barrage.name + "：", barrage.colorName);
        }
        if (!TextUtils.isEmpty(barrage.content)) {
            append(text, barrage.content, barrage.colorContent);
        }
        if (barrage.type == Barrage.TYPE_LIKE) {
            append(text, " ❤", Color.RED);
        }
        setText(text);
        // The barrage is marked as shown once its text is set.
        barrage.isFirstShow = false;
    }

    private static void append(SpannableStringBuilder text, String part, int color) {
        int start = text.length();
        text.append(part);
        // A colour of 0 counts as unset and is painted white. Exclusive bounds keep the span from
        // spreading to parts appended after it.
        text.setSpan(new ForegroundColorSpan(color == 0 ? Color.WHITE : color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
