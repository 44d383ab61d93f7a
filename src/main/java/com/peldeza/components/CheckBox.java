/*
 * A checkbox that takes its font from XML attributes. Each constructor passes its attributes to
 * applyAttributes, which reads the Generic styleable and picks a font path from a string resource
 * or a literal string, falling back to font_default, then loads it through FontLoader. In the
 * layout editor, or when no attributes are given (as with the single-argument constructor), the
 * platform's default typeface is kept.
 */
package com.peldeza.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.peldeza.PeldeZaMobile.R;

import unnamed.FontLoader;

public class CheckBox extends AppCompatCheckBox
{
    @SuppressWarnings({"UnusedDeclaration"})
    public CheckBox( final Context context)
    {
        super(context);
        applyAttributes(null, 0);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public CheckBox( final Context context,  final AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public CheckBox( final Context context, final  AttributeSet attrs,  final int defStyle)
    {
        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle);
    }

    public final void applyAttributes(final AttributeSet attrs, final int defStyle)
    {
        if (isInEditMode() || attrs == null)
            return;

        // defStyle is passed as the default style attribute, so theme-supplied values apply when
        // the XML omits the font.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Generic, defStyle, 0);

        setCustomTypeface(a);

        // The TypedArray is recycled only after setCustomTypeface has read everything it needs
        // from it.
        a.recycle();
    }

    private void setCustomTypeface( final TypedArray a)
    {
        // Index 2 of R.styleable.Generic holds the font. -1 means it was given as a plain string
        // rather than a resource reference.
        final int typefaceResId = a.getResourceId(2, -1);
        String typefacePath;

        if (typefaceResId < 0)
            typefacePath = a.getString(2);
        else
            typefacePath = getContext().getString(typefaceResId);

        // A missing or empty font attribute falls back to font_default, so a font lookup is
        // attempted in every case.
        if (TextUtils.isEmpty(typefacePath))
            typefacePath = getContext().getString(R.string.font_default);

        final Typeface typeface = FontLoader.getTypeface(typefacePath, getContext());
        // If FontLoader cannot supply the typeface, the checkbox keeps its current one.
        if (typeface == null)
            return;

        setTypeface(typeface, Typeface.NORMAL);
    }
}
