/*
 * Lets a Bitmap transformation apply to animated GIFs: transform runs it on the GIF's first frame,
 * hands both the transformation and the result to the drawable, and returns the same resource.
 * Equality, hash code and disk cache key all come from the wrapped transformation, so wrappers of
 * equal transformations act as the same cache key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A {@link Transformation} that applies a wrapped {@link Transformation} to the first frame of a {@link GifDrawable}
 * and hands the wrapped transformation on to the drawable.
 */
public class GifDrawableTransformation implements Transformation<GifDrawable> {
  private final Transformation<Bitmap> bitmapTransformation;

  public GifDrawableTransformation(Transformation<Bitmap> wrapped) {
    // Rejects null at construction, so the later calls never hit a null wrapped transformation.
    this.bitmapTransformation = (Transformation) Preconditions.checkNotNull(wrapped);
  }

  @Override
  public Resource<GifDrawable> transform(
      Context context,
      Resource<GifDrawable> resource,
      int outWidth,
      int outHeight) {
    GifDrawable gifDrawable = resource.get();

    // The first frame is wrapped in a BitmapResource with Glide's bitmap pool so it can go through
    // the Resource-based transformation.
    Resource<Bitmap> firstFrame = new BitmapResource(gifDrawable.getFirstFrame(), Glide.get(context).getBitmapPool());
    Resource<Bitmap> transformed = bitmapTransformation.transform(context, firstFrame, outWidth, outHeight);
    // The temporary wrapper is recycled only if the transformation returned a different resource;
    // if it returned the same one, that resource is kept.
    if (!firstFrame.equals(transformed)) {
      firstFrame.recycle();
    }
    // The drawable keeps the transformation and its transformed first frame.
    gifDrawable.setFrameTransformation(bitmapTransformation, transformed.get());
    return resource;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof GifDrawableTransformation) {
      GifDrawableTransformation other = (GifDrawableTransformation) o;
      return bitmapTransformation.equals(other.bitmapTransformation);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return bitmapTransformation.hashCode();
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    bitmapTransformation.updateDiskCacheKey(messageDigest);
  }
}
