/*
 * Holds the outcome of one model load or update: the target scope, which model types were
 * refreshed, whether offline mode or the cache applied, and any DataError. Values are set once by
 * the constructors and only read afterwards. The root scope data is kept only as the string it
 * produced at construction time.
 */
package com.brinovo.android.backspin.common.model;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.venue.RootScopeData;

/**
 * Stores meta information about a successful or erroneous model load/update operation.
 */
public class LoadInfo {
    private int mScopeId;
    private int mRefreshedModelTypes;
    private boolean mIsInOfflineMode;
    private boolean mIsCacheUsed;
    private DataError mError;
    private boolean mAccountDataRefreshed;
    private String mRootScopeDataToString;
    private int mRequestedModelTypes;

    public LoadInfo() {
    }

    public LoadInfo(int scopeId, int refreshedModelTypes, final boolean isInOfflineMode, final boolean isCacheUsed, final DataError error) {
        // Passes null root scope data, so getRootScopeDataToString returns null for objects built
        // this way.
        this(scopeId, refreshedModelTypes, isInOfflineMode, isCacheUsed, error, null);
    }

    public LoadInfo(int scopeId, int refreshedModelTypes, final boolean isInOfflineMode, final boolean isCacheUsed, final DataError error, final RootScopeData rootScopeDataToString) {
        mScopeId = scopeId;
        mRefreshedModelTypes = refreshedModelTypes;
        mIsInOfflineMode = isInOfflineMode;
        mIsCacheUsed = isCacheUsed;
        mError = error;

        // The string is captured now, so later changes to the RootScopeData object are not
        // reflected; with null input the field stays null.
        if (rootScopeDataToString != null) {
            mRootScopeDataToString = rootScopeDataToString.toString();
        }
    }

    public DataError getError() {
        return mError;
    }

    public int getRefreshedModelTypes() {
        return mRefreshedModelTypes;
    }

    /**
     * Get the string form of the root scope data, if it was given.
     *
     * @return the root scope data as string, or null.
     */
    public String getRootScopeDataToString() {
        return mRootScopeDataToString;
    }

    public int getScopeId() {
        return mScopeId;
    }

    /**
     * A load counts as failed exactly when an error was passed in; the no-argument constructor
     * leaves it null, so such an instance reports no error.
     */
    public boolean hasError() {
        return mError != null;
    }

    public boolean isCacheUsed() {
        return mIsCacheUsed;
    }

    public boolean isInOfflineMode() {
        return mIsInOfflineMode;
    }
}
