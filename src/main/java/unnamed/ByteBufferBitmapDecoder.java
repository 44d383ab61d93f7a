package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A {@link ResourceDecoder} that decodes {@link Bitmap}s from {@link ByteBuffer}s.
 */
public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {

  public final ol decoder;

  public ByteBufferBitmapDecoder(ol decoder) {
    this.decoder = decoder;
  }

  @Override
  public boolean handles(ByteBuffer source, Options options) {
    return decoder.a(source);
  }

  @Override
  public Resource<Bitmap> decode(ByteBuffer source, int width, int height, Options options)
      throws IOException {
    // The buffer is passed on as an InputStream, so decoding and the handles check both go through
    // the same decoder.
    InputStream is = ap.c(source);
    return decoder.a(is, width, height, options);
  }
}
