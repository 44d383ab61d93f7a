/*
 * Glide's asset path fetcher for InputStream data: the base class calls loadResource to open the
 * asset at the given path and passes the stream back to close when it is done.
 */
package unnamed;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * A simple data fetcher for retrieving an {@link InputStream} for an asset path.
 */
public class AssetStreamFetcher extends AssetPathFetcher<InputStream> {

  public AssetStreamFetcher(AssetManager assetManager, String assetPath) {
    super(assetManager, assetPath);
  }

  @Override
  public InputStream loadResource(AssetManager assets, String path) throws IOException {
    return assets.open(path);
  }

  @Override
  public void close(InputStream data) throws IOException {
    data.close();
  }

    @Override
    public Class<InputStream> getDataClass() {
        // Reports the data type produced, matching the InputStream type parameter.
        return InputStream.class;
    }
}
