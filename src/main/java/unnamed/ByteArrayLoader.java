package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A simple {@link ModelLoader} that translates from byte arrays to data that can be decoded by
 * downstream components.
 *
 * @param <Data> The type of data that can be decoded by downstream components (InputStream,
 *               ByteBuffer, etc).
 */
public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {

  /**
   * Converts bytes in {@link ByteArrayLoader}'s {@link ModelLoader} into decodable data of the
   * given class.
   */
  public interface Converter2<Data> {
    Data convert(byte[] model);

    Class<Data> getDataClass();
  }

  public final Converter2<Data> factory;

  public ByteArrayLoader(Converter2<Data> factory) {
    this.factory = factory;
  }

  @Override
  public ModelLoader.LoadData<Data> buildLoadData(byte[] model, int width, int height, Options options) {
    return new ModelLoader.LoadData<>(new ObjectKey(model), new ByteArrayFetcher<>(model, factory));
  }

  @Override
  public boolean handles(byte[] model) {
    // Accepts every byte array, including empty ones.
    return true;
  }

  public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {
    public final byte[] data;
    public final Converter2<Data> converter;

    public ByteArrayFetcher(byte[] data, Converter2<Data> converter) {
      this.data = data;
      this.converter = converter;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super Data> callback) {
      // Converts synchronously on the calling thread and reports exactly once. Priority is unused.
      callback.onDataReady(converter.convert(data));
    }

    /**
     * Nothing is opened or held, so there is nothing to release or interrupt.
     */
    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    public Class<Data> getDataClass() {
      return converter.getDataClass();
    }

    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }

  /** Factory for loading {@link InputStream}s from byte[]s. */
  public static class ByteArrayStreamFactory implements ModelLoaderFactory<byte[], InputStream> {
    @Override
    public ModelLoader<byte[], InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new ByteArrayLoader<>(
          new Converter2<InputStream>() {
            @Override
            public InputStream convert(byte[] model) {
              // The stream reads the given array directly, so later changes to it show through.
              return new ByteArrayInputStream(model);
            }

            @Override
            public Class<InputStream> getDataClass() {
              return InputStream.class;
            }
          });
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /** Factory for loading {@link ByteBuffer}s from byte[]s. */
  public static class ByteArrayBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {
    @Override
    public ModelLoader<byte[], ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
      return new ByteArrayLoader<>(
          new Converter2<ByteBuffer>() {
            @Override
            public ByteBuffer convert(byte[] model) {
              // The buffer shares the array, so writes through either side are visible to the
              // other.
              return ByteBuffer.wrap(model);
            }

            @Override
            public Class<ByteBuffer> getDataClass() {
              return ByteBuffer.class;
            }
          });
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
