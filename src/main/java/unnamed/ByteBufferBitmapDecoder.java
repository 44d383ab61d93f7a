/*
 * Glide decoder that turns an in-memory ByteBuffer into a Bitmap resource. It hands both the
 * support check and the decoding to the wrapped Downsampler, and adapts the buffer into an
 * InputStream for decode.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A {@link ResourceDecoder} that decodes {@link Bitmap}s from {@link ByteBuffer}s.
 */
public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {

  public final Downsampler decoder;

  public ByteBufferBitmapDecoder(Downsampler decoder) {
    this.decoder = decoder;
  }

  @Override
  public boolean handles(ByteBuffer source, Options options) {
    return decoder.handles(source);
  }

  @Override
  public Resource<Bitmap> decode(ByteBuffer source, int width, int height, Options options)
      throws IOException {
    // ByteBufferUtil exposes the buffer as a stream so the Downsampler's stream-based decode can
    // be reused.
    InputStream is = ByteBufferUtil.toStream(source);
    return decoder.decode(is, width, height, options);
  }
}
