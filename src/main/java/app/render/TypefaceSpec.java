/*
 * Holds a named typeface with optional normal, bold and italic variants. The has-no checks report
 * whether the bold or italic slot is still null, and toString returns the name.
 */
package app.render;

import android.graphics.Typeface;

public class TypefaceSpec {

    public String name;

    public Typeface typeface;

    public Typeface normalTypeface;

    public Typeface boldTypeface;

    public Typeface italicTypeface;

    public TypefaceSpec(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * A null italic slot means no italic variant has been set, and the constructor never fills
     * this slot.
     */
    public boolean hasNoItalic() {
        return italicTypeface == null;
    }

    public boolean hasNoBold() {
        return boldTypeface == null;
    }

    public Typeface getNormalTypeface() {
        return normalTypeface;
    }

    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    public Typeface getItalicTypeface() {
        return italicTypeface;
    }

    @Override
    public String toString() {
        return name;
    }

}
