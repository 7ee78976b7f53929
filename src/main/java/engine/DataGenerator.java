package engine;

import androidx.annotation.Nullable;

/**
 * Starts loads of data one at a time and reports the results to a {@link Callback2}.
 */
interface DataGenerator {
  /** Receives the results of a load. */
  interface Callback2 {

    /**
     * Takes no arguments, so unlike the two methods below it passes no key, data or source.
     */
    void onDataFetcherReady();

    /**
     * Called with the loaded data.
     *
     * @param sourceKey The id of the loaded data.
     * @param data The loaded data.
     */
    void onDataFetchSuccess(
            com.bumptech.glide.load.Key sourceKey,
            @Nullable Object data,
            com.bumptech.glide.load.data.DataFetcher<?> fetcher,
            com.bumptech.glide.load.DataSource dataSource,
            com.bumptech.glide.load.Key attemptedKey);

    /**
     * Notifies the callback when data cannot be loaded.
     *
     * @param attemptedKey The id we were using to load the data.
     * @param e The exception causing the load to fail.
     * @param fetcher The fetcher we were using to load the data.
     * @param dataSource The data source we were loading the data from.
     */
    void onDataFetchFailed(
            com.bumptech.glide.load.Key attemptedKey, Exception e, com.bumptech.glide.load.data.DataFetcher<?> fetcher, com.bumptech.glide.load.DataSource dataSource);
  }

  /**
   * Tries to load the next piece of data, returning true if the load was started and false
   * otherwise.
   */
  boolean startNext();

  /** Attempts to cancel the currently running load. */
  void cancel();
}
