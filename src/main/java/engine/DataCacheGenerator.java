package engine;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import engine.g_2;
import w4.n_2;

/**
 * Walks the cache keys in order and tries each loader for a key's cached file until one starts.
 */
class DataCacheGenerator implements DataGenerator, p4.d.a_2<Object> {
  private final List<o4.f> cacheKeys;
  private final g_2<?> helper;
  private final DataGenerator.Callback2 callback;

  /**
   * Starts at -1 so the first increment picks index 0.
   */
  private int sourceIndex = -1;

  private o4.f currentKey;

  private List<n_2<File, ?>> modelLoaders;

  private int modelLoaderIndex;

  private File cacheFile;

  private volatile n_2.a_2<?> loadData;

  DataCacheGenerator(List<o4.f> cacheKeys, g_2<?> helper, DataGenerator.Callback2 callback) {
    this.cacheKeys = cacheKeys;
    this.helper = helper;
    this.callback = callback;
  }

  DataCacheGenerator(g_2<?> helper, DataGenerator.Callback2 callback) {
    this(helper.c(), helper, callback);
  }

  @Override
  public boolean startNext() {
    // Keys with no cached file leave modelLoaders exhausted or null, so the loop moves on to the
    // next key.
    while (modelLoaders == null || !hasNextLoader()) {
      sourceIndex++;
      if (sourceIndex >= cacheKeys.size()) {
        return false;
      }

      o4.f sourceId = cacheKeys.get(sourceIndex);

      // The file lookup key pairs the source id with helper.o(); the same pair finds the same
      // file.
      DataCacheKey originalKey = new DataCacheKey(sourceId, helper.o());
        File file = helper.d().a(originalKey);
      cacheFile = file;
      if (file != null) {
        this.currentKey = sourceId;
        modelLoaders = helper.j(file);
        modelLoaderIndex = 0;
      }
    }

    // Cleared so cancel() cannot reach the previous load.
    loadData = null;
    boolean started = false;
    while (!started && hasNextLoader()) {
      n_2<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
      loadData =
              modelLoader.a(
                      cacheFile, helper.s(), helper.f(), helper.k());
      // Loaders whose data class helper.t rejects are skipped.
      if (loadData != null && helper.t(loadData.c.a())) {
        started = true;
        loadData.c.c(helper.l(), this);
      }
    }

    // False once this key's loaders run out, without trying the remaining keys in this call.
    return started;
  }

  private boolean hasNextLoader() {
    return modelLoaderIndex < modelLoaders.size();
  }

  @Override
  public void cancel() {
    n_2.a_2<?> local = loadData;
    if (local != null) {
      local.c.cancel();
    }
  }

  @Override
  public void f(Object data) {
    // currentKey is reported as both the source key and the attempted key.
    callback.onDataFetchSuccess(currentKey, data, loadData.c, o4.a_2.DATA_DISK_CACHE, currentKey);
  }

  @Override
  public void d(@NonNull Exception e) {
    callback.onDataFetchFailed(currentKey, e, loadData.c, o4.a_2.DATA_DISK_CACHE);
  }
}
