package app.navigation;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.msccruises.mscforme.R;

import app.base.PageIndexProvider;

/**
 * Resolves the span count for a fragment, falling back to a default that depends on the device type.
 */
public class SpanCountResolver {
    private final int defaultSpanCount;

    public SpanCountResolver(Context context) {
        this.defaultSpanCount = context.getResources().getBoolean(R.bool.is_smartphone) ? 7 : 6;
    }

    public int resolveSpanCount(Fragment fragment) {

        // A page index of -1 counts as unset and falls back to the device default: 7 on
        // smartphones, 6 otherwise.
        int spanCount = fragment instanceof PageIndexProvider
                ? ((PageIndexProvider) fragment).getPageIndex()
                : -1;

        return spanCount == -1 ? defaultSpanCount : spanCount;
    }
}
