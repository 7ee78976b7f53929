package app.account;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * This class provides a custom Glide RequestManager
 */
public final class RequestManagerProvider {
    /**
     * Throws ClassCastException unless the returned manager is an AppRequestManager.
     */
    @NonNull
    public static AppRequestManager requestManagerFor(@NonNull Context context) {
        return  (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
