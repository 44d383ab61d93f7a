/*
 * A radio button that applies a font named by a layout attribute, or a default font when none is
 * given. The font is set only when attributes are supplied outside edit mode, and a font that
 * fails to load leaves the inherited typeface unchanged.
 */
package com.peldeza.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.peldeza.PeldeZaMobile.R;

import unnamed.FontLoader;

public class RadioButton extends AppCompatRadioButton {

    public RadioButton(Context context) {
        super(context);
        // With no attributes, initAttributes returns at once, so this constructor keeps the
        // platform typeface.
        initAttributes(null , 0);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs , 0);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs , defStyleAttr);
    }

    public final void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {

        if (isInEditMode()) {
            return;
        }

        if (attrs == null) {
            return;
        }

        // Recycling follows right after the font is applied, so the TypedArray is not kept.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Generic,
                defStyleAttr, 0);

        setCustomTypeface(typedArray);
        typedArray.recycle();
    }

    private void setCustomTypeface(TypedArray typedArray) {
        // Index 2 of the Generic styleable holds the font. A resource id wins over a literal
        // string.
        int fontSrc = typedArray.getResourceId(2, -1);
        String fontSource = ((fontSrc < 0) ? typedArray.getString(2)
                : getContext().getString(fontSrc));

        // set default typeface if child layout does not have any.
        if (TextUtils.isEmpty(fontSource)) {
            fontSource = getContext().getString(R.string.font_default);
        }

        final Typeface typeface = FontLoader.getTypeface(fontSource, getContext());

        // A null font from the loader leaves the current typeface in place.
        if (typeface == null) {
            return;
        }

        setTypeface(typeface, Typeface.NORMAL);
    }
}
