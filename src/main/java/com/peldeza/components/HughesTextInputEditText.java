/*
 * Edit text that loads a custom typeface, named in XML or in code, through FontLoader and keeps it
 * so it can be applied again. The constructors read the font name from the Generic styleable.
 * setTypefaceFromString falls back to the font_default string and leaves the current typeface
 * unchanged when no font can be loaded.
 */
package com.peldeza.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.peldeza.PeldeZaMobile.R;

import com.google.android.material.textfield.TextInputEditText;
import unnamed.FontLoader;

/**
 * This edit text enables the user to use a custom typeface in xml
 */

public class HughesTextInputEditText extends TextInputEditText {
    public Typeface customTypeface;

    public HughesTextInputEditText(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public HughesTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public HughesTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    public final void initAttributes(AttributeSet attrs, int defStyleAttr) {
        if (isInEditMode()) {
            return;
        }
        // With no attribute set nothing is read, so instances built in code keep their current
        // typeface until setTypefaceFromString is called.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Generic, defStyleAttr, 0);

        setCustomTypeface(typedArray);

        typedArray.recycle();
    }

    public void setCustomTypeface(TypedArray typedArray) {
        // Font name, given either as a string resource or as a plain string
        int fontId = typedArray.getResourceId(2, -1);

        // A negative resource id means index 2 holds no resource reference, so its raw string is
        // used.
        String fontName = fontId < 0 ?
                typedArray.getString(2) :
                getContext().getString(fontId);

        setTypefaceFromString(fontName);
    }

    public void setTypefaceFromString(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            fontName = getContext().getString(R.string.font_default);
        }
        if (TextUtils.isEmpty(fontName)) {
            return;
        }

        Typeface typeface = FontLoader.getTypeface(fontName, getContext());
        if (typeface == null) {
            return;
        }

        // Stored only after a successful load; reapplyTypeface reuses it and does nothing when
        // none was loaded.
        customTypeface = typeface;
        setTypeface(customTypeface, Typeface.NORMAL);
    }

    public void reapplyTypeface() {
        if (customTypeface == null) {
            return;
        }
        setTypeface(customTypeface, Typeface.NORMAL);
    }
}
