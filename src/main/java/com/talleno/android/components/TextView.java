/*
 * TextView that sets its typeface from the font_path_from_assets attribute of the Generic
 * styleable, falling back to the app's default font string. Constructors forward their attributes
 * to applyStyledAttributes, which obtains the typed array, passes it to setCustomTypeface and then
 * recycles it.
 */
package com.talleno.android.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import unnamed.AppStrings;
import androidx.appcompat.widget.AppCompatTextView;
import com.peldeza.PeldeZaMobile.R;
import unnamed.FontLoader;

/** This class helps in loading custom fonts for a text view */
public class TextView extends AppCompatTextView {

    /**
     * Built from code with no attributes, so neither a custom nor a default font is applied.
     */
    public TextView(Context context) {
        super(context);
        applyStyledAttributes(null, 0);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledAttributes(attrs, 0);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyledAttributes(attrs, defStyle);
    }

    private void setCustomTypeface(TypedArray array) {
        // The attribute may be a string resource or an inline string; -1 marks the inline case.
        int fontRes = array.getResourceId(R.styleable.Generic_font_path_from_assets, -1);

        String fontPath;
        if (fontRes < 0) {
            fontPath = array.getString(R.styleable.Generic_font_path_from_assets);
        } else {
            fontPath = getContext().getString(fontRes);
        }

        if (TextUtils.isEmpty(fontPath)) {
            //load default
            fontPath = getContext().getString(AppStrings.font_default);
        }

        if (TextUtils.isEmpty(fontPath)) {
            return;
        }

        Typeface typeFace = FontLoader.getTypeface(fontPath, getContext());

        // A null from FontLoader leaves the current typeface unchanged.
        if (typeFace == null) {
            return;
        }

        setTypeface(typeFace, Typeface.NORMAL);
    }



    public final void applyStyledAttributes(AttributeSet attrs, int defStyle) {
        if (isInEditMode()) {
            return;
        }
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Generic, defStyle, 0);
        setCustomTypeface(a);
        // Recycled only after setCustomTypeface has finished, because the TypedArray must not be
        // used once it is returned.
        a.recycle();
    }

}
