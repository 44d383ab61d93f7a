package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

/**
 * An {@link fh} that applies a wrapped {@link fh} to the first frame of an {@link mm}
 * and hands the wrapped transformation on to the drawable.
 */
public class GifDrawableTransformation implements fh<mm> {
  private final fh<Bitmap> bitmapTransformation;

  public GifDrawableTransformation(fh<Bitmap> wrapped) {
    this.bitmapTransformation = (fh) jp.a(wrapped);
  }

  @Override
  public ti<mm> a(
      Context context,
      ti<mm> resource,
      int outWidth,
      int outHeight) {
    mm gifDrawable = resource.get();

    // Wraps the drawable's first frame as a bitmap resource, so the wrapped transformation can be
    // applied to it.
    ti<Bitmap> firstFrame = new hl(gifDrawable.e(), fg.b(context).c());
    ti<Bitmap> transformed = bitmapTransformation.a(context, firstFrame, outWidth, outHeight);
    // The original frame is released only when the transformation returned a different resource. A
    // result returned unchanged stays in use.
    if (!firstFrame.equals(transformed)) {
      firstFrame.a();
    }
    // The same GIF resource is returned, now holding the transformed frame and the wrapped
    // transformation.
    gifDrawable.a(bitmapTransformation, transformed.get());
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
  public void a(MessageDigest messageDigest) {
    // The cache key digest is the wrapped transformation's alone.
    bitmapTransformation.a(messageDigest);
  }
}
