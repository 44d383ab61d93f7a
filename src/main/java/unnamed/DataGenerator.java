package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Finds a fetcher for one source of data and starts it; the outcome goes to the {@link Callback}.
 */
public interface DataGenerator {

  /**
   * Returns true if a load was started, false if this generator has nothing left to try.
   */
  boolean startNextLoad();

  void cancel();

  interface Callback {
    void onDataFetcherReady(Key sourceKey, Object data, DataFetcher<?> fetcher,
        DataSource dataSource, Key attemptedKey);

    void onDataFetcherFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher,
        DataSource dataSource);
  }
}
