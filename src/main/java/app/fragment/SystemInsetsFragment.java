package app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Base fragment whose root view fits the system windows, set right after creation.
 */
public class SystemInsetsFragment extends NavigationFormFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // let the root view take the system windows (status and navigation bar) into account
        view.setFitsSystemWindows(true);
    }
}
