/*
 * Saves one account profile through DefaultAccountProfileRepository.saveAccountProfile and reports
 * the outcome to the use-case callback. executeUseCase casts the RequestValues to Request and
 * calls execute. The anonymous DataCallback wraps the entity the repository returns in a Response,
 * or forwards the DataError unchanged to getUseCaseCallback().
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.repository.DefaultAccountProfileRepository;

import kotlin.jvm.internal.Intrinsics;

/**
 * Saves a profile through DefaultAccountProfileRepository. The Response wraps the entity the repository
 * reports back, not the one taken from the Request.
 */
public final class SaveAccountProfileUseCase extends UseCase {
    private final DefaultAccountProfileRepository accountProfileRepository;

    public SaveAccountProfileUseCase(DefaultAccountProfileRepository accountProfileRepository) {
        Intrinsics.checkParameterIsNotNull(accountProfileRepository, "accountProfileRepository");
        this.accountProfileRepository = accountProfileRepository;
    }

    public static final class Request implements RequestValues {
        private final AccountProfileEntity accountProfile;

        /**
         * Only null is rejected; the entity is passed to the repository without other checks.
         */
        public Request(AccountProfileEntity accountProfile) {
            Intrinsics.checkParameterIsNotNull(accountProfile, "accountProfile");
            this.accountProfile = accountProfile;
        }

        public final AccountProfileEntity getAccountProfile() {
            return this.accountProfile;
        }
    }

    public static final class Response implements ResponseValue {
        private final AccountProfileEntity accountProfile;

        /**
         * A null profile fails this check, so a Response always holds an entity.
         */
        public Response(AccountProfileEntity accountProfile) {
            Intrinsics.checkParameterIsNotNull(accountProfile, "accountProfile");
            this.accountProfile = accountProfile;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // Any other RequestValues type fails here with ClassCastException.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        this.accountProfileRepository.saveAccountProfile(requestValues.getAccountProfile(), new DataCallback<AccountProfileEntity>() {
            @Override
            public void onSuccess(AccountProfileEntity data) {
                // A null entity from the repository throws here, and the use-case callback then
                // hears nothing for that call.
                Intrinsics.checkParameterIsNotNull(data, "data");
                getUseCaseCallback().onSuccess(new Response(data));
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // Errors are relayed unwrapped, so the caller sees the repository's DataError
                // directly.
                getUseCaseCallback().onError(error);
            }
        });
    }
}
