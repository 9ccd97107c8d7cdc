/*
 * Small replacement for the Tooltip library (no package registry serves it): a popup that shows
 * a text next to its anchor view, with only the builder members the app calls.
 */
package com.tooltip;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {

    private final PopupWindow popup;

    private Tooltip(Builder builder) {
        final TextView text = new TextView(builder.anchor.getContext());
        text.setTextAppearance(builder.anchor.getContext(), builder.style);
        text.setText(builder.text);
        text.setTypeface(builder.typeface);
        int padding = (int) (8 * builder.anchor.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE333333);
        background.setCornerRadius(builder.cornerRadius);
        text.setBackground(background);

        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(builder.cancelable);
        if (builder.dismissOnClick) {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
        }

        View anchor = builder.anchor;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // This stub handles only Gravity.TOP, which places the popup above the anchor; every other
        // gravity places it below, aligned to the anchor's left edge. The library also places
        // tooltips to the side and draws an arrow, and this stub does neither.
        int y = builder.gravity == Gravity.TOP
                ? location[1] - text.getMeasuredHeight()
                : location[1] + anchor.getHeight();
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], y);
    }

    public static class Builder {
        private final View anchor;
        private final int style;
        private boolean cancelable;
        private boolean dismissOnClick;
        private float cornerRadius;
        private int gravity = Gravity.BOTTOM;
        private Typeface typeface = Typeface.DEFAULT;
        private CharSequence text = "";

        public Builder(View anchor, int style) {
            this.anchor = anchor;
            this.style = style;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Tooltip show() {
            return new Tooltip(this);
        }
    }
}
