/*
 * ImageView that loads a remote image through Glide, using one drawable as both the placeholder
 * and the error image.
 */
package com.talleno.android.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class ImageView extends androidx.appcompat.widget.AppCompatImageView {
    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url, @DrawableRes int error) {

        // A null or empty URL skips Glide and shows the error drawable straight away.
        if (TextUtils.isEmpty(url)) {
            setImageResource(error);
            return;
        }

        // The same drawable shows while loading and if the load fails; into(this) binds the
        // request to this view, replacing any earlier request on it.
        Glide
                .with(getContext())
                .load(url)
                .placeholder(error)
                .error(error)
                .into(this);
    }

}
