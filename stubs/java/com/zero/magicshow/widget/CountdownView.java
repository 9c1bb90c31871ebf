// Stand-in for the magic library's countdown label.
package com.zero.magicshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownView extends TextView {
    public interface OnCountdownListener {
        void onCountdownEnd();
    }

    private OnCountdownListener listener;
    private int left;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnCountdownListener listener) {
        this.listener = listener;
    }

    public void setSecond(String second) {
        setText(second);
    }

    public void start(int seconds) {
        left = seconds;
        tick();
    }

    private void tick() {
        setSecond(String.valueOf(left));
        if (left-- == 0) listener.onCountdownEnd();
        else postDelayed(this::tick, 1000);
    }
}
