/*
 * Holds the settings used to lay out text: a TextPaint, a direction heuristic, a break strategy
 * and a hyphenation frequency. Two instances are compared by the paint's visible attributes rather
 * than by paint identity. equals, hashCode and toString read the paint live at each call, so
 * changing the shared paint later changes their results. Each of them branches on the SDK level,
 * using the locale-list API from N on and a single locale below N.
 */
package app.text;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;


public final class TextPaintParams {
    /**
     * The paint is held by reference. Mutating it after this object is placed in a hash set or map
     * changes its hash.
     */
    public final TextPaint paint;
    public final TextDirectionHeuristic textDirection;
    /**
     * This value and hyphenationFrequency are compared only on M and later.
     */
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextPaintParams(TextPaint paint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new PrecomputedText.Params.Builder(paint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection).build();
        }
        this.paint = paint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal;
        if (o == this) {
            return true;
        }
        else if (!(o instanceof TextPaintParams)) {
            return false;
        }
        TextPaintParams other = (TextPaintParams)o;
        // Below M, two objects that differ only in break strategy or hyphenation frequency count
        // as equal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (this.breakStrategy != other.breakStrategy || this.hyphenationFrequency != other.hyphenationFrequency)) {
            equal = false;
        }
        else {
            // Floats are compared with ==, and font feature settings are compared with
            // TextUtils.equals, where two nulls match. Typefaces are compared null-safely. Elegant
            // text height and variation settings are not compared.
            equal = this.paint.getTextSize() == other.paint.getTextSize() &&
                        this.paint.getTextScaleX() == other.paint.getTextScaleX() &&
                        this.paint.getTextSkewX() == other.paint.getTextSkewX() &&
                        this.paint.getLetterSpacing() == other.paint.getLetterSpacing() &&
                        TextUtils.equals(this.paint.getFontFeatureSettings(), other.paint.getFontFeatureSettings()) &&
                        this.paint.getFlags() == other.paint.getFlags() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            this.paint.getTextLocales().equals(other.paint.getTextLocales()) : this.paint.getTextLocale().equals(other.paint.getTextLocale())) &&
                            (this.paint.getTypeface() == null ? other.paint.getTypeface() == null : this.paint.getTypeface().equals(other.paint.getTypeface()));
        }
        if (!equal) {
            return false;
        }
        // Direction heuristics are compared by identity. The platform's TextDirectionHeuristics
        // constants are shared instances, so this works for them.
        return this.textDirection == other.textDirection;
    }

    @Override
    public int hashCode() {
        // The hash leaves out font feature settings, which only widens buckets: objects that
        // differ only there share a hash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Objects.hash boxes each value and combines them in order, so the field order here
            // fixes the result.
            return java.util.Objects.hash(this.paint.getTextSize(), this.paint.getTextScaleX(), this.paint.getTextSkewX(), this.paint.getLetterSpacing(),
                            this.paint.getFlags(), this.paint.getTextLocales(), this.paint.getTypeface(),
                             this.textDirection, this.breakStrategy, this.hyphenationFrequency);
        }
        else {
            return java.util.Objects.hash(this.paint.getTextSize(), this.paint.getTextScaleX(), this.paint.getTextSkewX(), this.paint.getLetterSpacing(),
                            this.paint.getFlags(), this.paint.getTextLocale(), this.paint.getTypeface(),
                             this.textDirection, this.breakStrategy, this.hyphenationFrequency);
        }
    }

    @Override
    public String toString() {
        // Builds a debug string such as "{textSize=42.0, textScaleX=1.0, ...}". On O and later it
        // adds variationSettings.
        StringBuilder o = new StringBuilder();
        o.append("{");
        o.append("textSize=");
        o.append(this.paint.getTextSize());
        o.append(", textScaleX=");
        o.append(this.paint.getTextScaleX());
        o.append(", textSkewX=");
        o.append(this.paint.getTextSkewX());
        o.append(", letterSpacing=");
        o.append(this.paint.getLetterSpacing());
        o.append(", elegantTextHeight=");
        o.append(this.paint.isElegantTextHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            o.append(", textLocale=");
            o.append(this.paint.getTextLocales());
        }
        else {
            o.append(", textLocale=");
            o.append(this.paint.getTextLocale());
        }
        o.append(", typeface=");
        o.append(this.paint.getTypeface());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            o.append(", variationSettings=");
            o.append(this.paint.getFontVariationSettings());
        }
        o.append(", textDir=");
        o.append(this.textDirection);
        o.append(", breakStrategy=");
        o.append(this.breakStrategy);
        o.append(", hyphenationFrequency=");
        o.append(this.hyphenationFrequency);
        o.append("}");
        return o.toString();
    }

    /**
     * Copies the four values from a platform Params. This constructor has no version guard, so
     * callers must run it only where PrecomputedText exists, which is API 28 and later.
     */
    public TextPaintParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}
