/*
 * Looks up cached source data on disk for each cache key in turn and starts a fetch from the first
 * file that a model loader can load. startNext walks cacheKeys, asking the disk cache for each key
 * paired with the helper's signature, until a file is found. It then tries that file's model
 * loaders in order. The fetcher reports back through onDataReady or onLoadFailed, which forward to
 * the callback with the current key and DATA_DISK_CACHE as the source. Calling startNext again
 * resumes at the next loader, then at the next key.
 */
package engine;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import com.bumptech.glide.load.engine.DecodeHelper;
import com.bumptech.glide.load.model.ModelLoader;

class DataCacheGenerator implements DataGenerator, com.bumptech.glide.load.data.DataFetcher.DataCallback<Object> {
  private final List<com.bumptech.glide.load.Key> cacheKeys;
  private final DecodeHelper<?> helper;
  private final DataGenerator.Callback2 callback;

  /**
   * Starts at -1 so the first increment reads index 0.
   */
  private int sourceIndex = -1;

  private com.bumptech.glide.load.Key currentKey;

  private List<ModelLoader<File, ?>> modelLoaders;

  private int modelLoaderIndex;

  private File cacheFile;

  private volatile ModelLoader.LoadData<?> loadData;

  DataCacheGenerator(List<com.bumptech.glide.load.Key> cacheKeys, DecodeHelper<?> helper, DataGenerator.Callback2 callback) {
    this.cacheKeys = cacheKeys;
    this.helper = helper;
    this.callback = callback;
  }

  DataCacheGenerator(DecodeHelper<?> helper, DataGenerator.Callback2 callback) {
    this(helper.getCacheKeys(), helper, callback);
  }

  @Override
  public boolean startNext() {
    // Keeps moving to the next key while there are no loaders or they are used up. A key with no
    // file, or a file with an empty loader list, is passed over.
    while (modelLoaders == null || !hasNextLoader()) {
      sourceIndex++;
      if (sourceIndex >= cacheKeys.size()) {
        return false;
      }

      com.bumptech.glide.load.Key sourceId = cacheKeys.get(sourceIndex);

      // The file lookup key pairs the source id with helper.getSignature(); the same pair finds the same
      // file.
      DataCacheKey originalKey = new DataCacheKey(sourceId, helper.getSignature());
        File file = helper.getDiskCache().get(originalKey);
      // Remembers the file whose loaders are being tried, so a later startNext can keep building
      // load data from it.
      cacheFile = file;
      if (file != null) {
        this.currentKey = sourceId;
        modelLoaders = helper.getModelLoaders(file);
        modelLoaderIndex = 0;
      }
    }

    loadData = null;
    boolean started = false;
    // Example: for a file with loaders [L0, L1], where L0 builds null, L0 is skipped and L1
    // starts, returning true. The next startNext then finds the loaders used up and moves to the
    // next key.
    while (!started && hasNextLoader()) {
      ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
      loadData =
              modelLoader.buildLoadData(
                      cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
      // Loaders whose data class helper.hasLoadPath rejects are skipped.
      if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
        started = true;
        loadData.fetcher.loadData(helper.getPriority(), this);
      }
    }

    return started;
  }

  private boolean hasNextLoader() {
    return modelLoaderIndex < modelLoaders.size();
  }

  @Override
  public void cancel() {
    // Read once into a local, since loadData is volatile and can be replaced by startNext between
    // the null check and the call.
    ModelLoader.LoadData<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }

  @Override
  public void onDataReady(Object data) {
    // currentKey is passed both as the source key and as the attempted key.
    callback.onDataFetchSuccess(currentKey, data, loadData.fetcher, com.bumptech.glide.load.DataSource.DATA_DISK_CACHE, currentKey);
  }

  @Override
  public void onLoadFailed(@NonNull Exception e) {
    callback.onDataFetchFailed(currentKey, e, loadData.fetcher, com.bumptech.glide.load.DataSource.DATA_DISK_CACHE);
  }
}
