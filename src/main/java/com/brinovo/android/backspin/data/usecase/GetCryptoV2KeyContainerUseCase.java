/*
 * Obtains a CryptoV2KeyContainerEntity from DefaultCryptoKeyRepository and passes it to the
 * use-case callback. The Request carries a single forceRefresh flag that goes straight to
 * getCryptoKey. The result is wrapped in a Response on success, and any DataError is forwarded
 * unchanged.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.repository.DefaultCryptoKeyRepository;

public final class GetCryptoV2KeyContainerUseCase extends UseCase<GetCryptoV2KeyContainerUseCase.Request, GetCryptoV2KeyContainerUseCase.Response> {
    private final DefaultCryptoKeyRepository repository;

    public GetCryptoV2KeyContainerUseCase(DefaultCryptoKeyRepository cryptoV2KeyContainerRepository) {
        repository = cryptoV2KeyContainerRepository;
    }

    @Override
    public void execute(Request requestValues) {
        // forceRefresh is handed to the repository untouched. This class keeps no result of its
        // own, so every execute call goes to getCryptoKey.
        repository.getCryptoKey(requestValues.getForceRefresh(),
                new DataCallback<CryptoV2KeyContainerEntity>() {
                    @Override
                    public void onSuccess(CryptoV2KeyContainerEntity data) {
                        getUseCaseCallback().onSuccess(new Response(data));
                    }

                    @Override
                    public void onError(DataError error) {
                        getUseCaseCallback().onError(error);
                    }
                });
    }

    /**
     * Immutable holder of the refresh flag; a Request built with true and one built with false
     * differ only in what getCryptoKey receives.
     */
    public static final class Request implements UseCase.RequestValues {
        private final boolean forceRefresh;

        public final boolean getForceRefresh() {
            return this.forceRefresh;
        }

        public Request(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }
    }

    /**
     * Wraps the key container reference from onSuccess without copying it; the getter returns that
     * same object.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final CryptoV2KeyContainerEntity cryptoV2KeyContainer;

        public final CryptoV2KeyContainerEntity getCryptoV2KeyContainer() {
            return this.cryptoV2KeyContainer;
        }

        public Response(CryptoV2KeyContainerEntity cryptoV2KeyContainer) {
            this.cryptoV2KeyContainer = cryptoV2KeyContainer;
        }
    }
}
