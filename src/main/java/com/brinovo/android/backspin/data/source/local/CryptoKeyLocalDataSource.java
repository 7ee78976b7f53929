/*
 * Stores and reads one CryptoV2KeyContainerEntity through CryptoV2KeyContainerDao and turns the
 * DAO results into callback outcomes. The read takes no id or key, so it always asks the DAO for
 * its single container.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.CryptoV2KeysDataSource;
import com.brinovo.android.backspin.data.source.local.dao.CryptoV2KeyContainerDao;

import kotlin.jvm.internal.Intrinsics;

public final class CryptoKeyLocalDataSource implements CryptoV2KeysDataSource.Local {

    private final CryptoV2KeyContainerDao cryptoV2KeyDao;

    public CryptoKeyLocalDataSource(CryptoV2KeyContainerDao cryptoV2KeyDao) {
        Intrinsics.checkNotNullParameter(cryptoV2KeyDao, "cryptoV2KeyDao");
        this.cryptoV2KeyDao = cryptoV2KeyDao;
    }

    @Override
    public void clear() {
        // deleteAll removes every stored container; this class offers no per-scope removal.
        cryptoV2KeyDao.deleteAll();
    }

    @Override
    public void saveKeys(CryptoV2KeyContainerEntity entity, CompletionCallback callback) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        long result = cryptoV2KeyDao.insert(entity);
        // -1 from insert is the only failure signal. Any other row id, including 0, completes.
        boolean success = result != -1L;
        if (success) {
            callback.onComplete();
        } else {
            callback.onError(DataError.FAIL_TO_INSERT_CRYPTO_V2_KEY);
        }
    }

    @Override
    public void fetchKeys(DataCallback<? super CryptoV2KeyContainerEntity> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // A null container becomes NO_LOCAL_CRYPTO_V2_KEY_FOUND rather than a success carrying
        // null, so onSuccess always receives a non-null entity.
        CryptoV2KeyContainerEntity keyContainer = cryptoV2KeyDao.getKeyContainer();
        if (keyContainer != null) {
            callback.onSuccess(keyContainer);
        } else {
            callback.onError(DataError.NO_LOCAL_CRYPTO_V2_KEY_FOUND);
        }
    }
}
