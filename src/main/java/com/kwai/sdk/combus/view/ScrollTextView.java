package com.kwai.sdk.combus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text bar that shows its texts in turn, one every few seconds. Each text has a
 * listener: onShow() when the text comes into view, onClick() when the bar is tapped while it
 * shows.
 */
public class ScrollTextView extends TextView {

    static final long SHOW_MILLIS = 3000L;

    private final List<String> texts = new ArrayList<>();
    private final List<OnScrollClickListener> listeners = new ArrayList<>();
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showText((current + 1) % texts.size());
        }
    };

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current >= 0 && current < listeners.size() && listeners.get(current) != null) {
                    listeners.get(current).onClick();
                }
            }
        });
    }

    /**
     * Replaces the texts and starts with the first; listeners pair with texts by position.
     */
    public void setTexts(List<String> newTexts, List<OnScrollClickListener> newListeners) {
        stop();
        texts.clear();
        listeners.clear();
        if (newTexts != null) {
            texts.addAll(newTexts);
        }
        if (newListeners != null) {
            listeners.addAll(newListeners);
        }
        if (!texts.isEmpty()) {
            showText(0);
        }
    }

    public void stop() {
        removeCallbacks(next);
        current = -1;
        setText("");
    }

    private void showText(int index) {
        current = index;
        setText(texts.get(index));
        if (index < listeners.size() && listeners.get(index) != null) {
            listeners.get(index).onShow();
        }
        removeCallbacks(next);
        if (texts.size() > 1) {
            postDelayed(next, SHOW_MILLIS);
        }
    }

    public interface OnScrollClickListener {
        void onClick();

        void onShow();
    }
}
