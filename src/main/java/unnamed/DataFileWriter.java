/*
 * Adapts a FileValidator to Glide's DiskCache.Writer. The disk cache hands write a target file,
 * and the result is whatever isValid returns for the stored data, that file and the stored
 * options.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

public class DataFileWriter<DataType> implements DiskCache.Writer {
  public final FileValidator<DataType> encoder;
  public final DataType data;
  public final Options options;

  public DataFileWriter(FileValidator<DataType> encoder, DataType data, Options options) {
    this.encoder = encoder;
    this.data = data;
    this.options = options;
  }

  @Override
  public boolean write(File file) {
    return this.encoder.isValid(this.data, file, this.options);
  }
}
