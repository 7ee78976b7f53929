/*
 * Fetches the account profile from DefaultAccountProfileRepository and hands it to the use-case
 * callback. A successful result is wrapped in a Response, and a failure passes the repository's
 * DataError through unchanged.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.repository.DefaultAccountProfileRepository;

public final class GetAccountProfileUseCase extends UseCase<GetAccountProfileUseCase.Request, GetAccountProfileUseCase.Response> {
    private final DefaultAccountProfileRepository repository;
    public GetAccountProfileUseCase(DefaultAccountProfileRepository accountProfileRepository) {
        repository = accountProfileRepository;
    }
    @Override
    public void execute(Request requestValues) {
        // getAccountProfile receives only the callback. Each outcome is relayed to
        // getUseCaseCallback(): success is wrapped in a Response, and an error is forwarded as the
        // same DataError object.
        repository.getAccountProfile(new DataCallback<AccountProfileEntity>() {
            @Override
            public void onSuccess(AccountProfileEntity data) {
                getUseCaseCallback().onSuccess(new Response(data));
            }

            @Override
            public void onError(DataError error) {
                getUseCaseCallback().onError(error);
            }
        });
    }

    /**
     * Holds an account id that is fixed at construction; the class exposes no getter for it.
     */
    public static final class Request implements UseCase.RequestValues {
        private final int accountId;


        public Request(int accountId) {
            this.accountId = accountId;
        }
    }

    /**
     * Immutable wrapper around the profile entity from onSuccess; getAccountProfile returns that
     * same reference.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final AccountProfileEntity accountProfile;


        public Response(AccountProfileEntity accountProfile) {
            this.accountProfile = accountProfile;
        }

        public AccountProfileEntity getAccountProfile() {
            return accountProfile;
        }
    }
}
