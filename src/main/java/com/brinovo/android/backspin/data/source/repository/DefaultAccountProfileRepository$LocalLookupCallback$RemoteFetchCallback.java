package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;
import com.brinovo.android.backspin.data.source.AccountProfileDataSource;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fetching Account Profile from Remote Data Source
 */
public final class DefaultAccountProfileRepository$LocalLookupCallback$RemoteFetchCallback
        implements AccountProfileDataSource.ProfileCallback {

    final DefaultAccountProfileRepository$LocalLookupCallback parent;

    DefaultAccountProfileRepository$LocalLookupCallback$RemoteFetchCallback(
            DefaultAccountProfileRepository$LocalLookupCallback parent) {
        this.parent = parent;
    }

    /**
     * A fetched profile is cached locally, and the original caller gets the outcome of that save,
     * not the fetch itself.
     */
    @Override
    public void onProfile(AccountProfileEntity account) {
        Intrinsics.checkNotNullParameter(account, "account");
        DefaultAccountProfileRepository$LocalLookupCallback lookup = parent;
        DefaultAccountProfileRepository.storeAccountProfile(lookup.outer, account, lookup.callback);
    }

    /**
     * A remote fetch error ends the lookup. No further fallback is tried.
     */
    @Override
    public void onError(DataError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        parent.callback.onError(error);
    }
}
