/*
 * Stand-in for the rating bar library that holds com.kikt.view.CustomRatingBar, which no registry
 * here serves: a row of five stars, where a tap sets the count and tells the listener.
 */
package com.kikt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private OnStarChangeListener listener;

    public interface OnStarChangeListener {
        void onStarChange(CustomRatingBar ratingBar, int star);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 1; i <= STARS; i++) {
            final int star = i;
            TextView view = new TextView(context);
            view.setText("\u2605");
            view.setTextSize(32);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    paint(star);
                    if (listener != null) {
                        listener.onStarChange(CustomRatingBar.this, star);
                    }
                }
            });
            addView(view);
        }
        paint(0);
    }

    private void paint(int star) {
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < star ? 0xFFFFA000 : 0xFFBDBDBD);
        }
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }
}
