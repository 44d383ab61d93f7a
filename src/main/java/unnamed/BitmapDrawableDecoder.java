package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;

/**
 * Decodes resources represented by type {@code DataType} into {@link BitmapDrawable} objects by
 * obtaining them from a {@link ResourceDecoder} for type {@code DataType} and then wrapping the
 * decoded {@link Bitmap} resource as a {@link BitmapDrawable} resource.
 *
 * @param <DataType> The type of the data from which we wll decode Bitmap resource.
 */
public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
  public final ResourceDecoder<DataType, Bitmap> bitmapDecoder;
  public final Resources resources;

  public BitmapDrawableDecoder(Resources resources,
      ResourceDecoder<DataType, Bitmap> bitmapDecoder) {
    // Null arguments fail here, at construction, rather than later during decoding.
    Preconditions.checkNotNull(resources);
    this.resources = resources;
    Preconditions.checkNotNull(bitmapDecoder);
    this.bitmapDecoder = bitmapDecoder;
  }

  @Override
  public boolean handles(DataType source, Options options) throws IOException {
    // Accepts exactly the sources that the wrapped Bitmap decoder accepts.
    return bitmapDecoder.handles(source, options);
  }

  @Override
  public Resource<BitmapDrawable> decode(DataType source, int width, int height,
      Options options) throws IOException {
    Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height, options);
    // Wraps the decoded Bitmap resource as a BitmapDrawable using these resources.
    return LazyBitmapDrawableResource.obtain(resources, bitmapResource);
  }
}
