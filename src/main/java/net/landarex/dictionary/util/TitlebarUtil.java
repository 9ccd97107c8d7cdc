package net.landarex.dictionary.util;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span for the title bars: draws and measures the text it covers in the given typeface.
 */
public class TitlebarUtil extends TypefaceSpan {

    private final Typeface typeface;

    public TitlebarUtil(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Draw and measure both use the same typeface, so the measured width matches the drawn
        // text. The family is only passed to the super constructor.
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
