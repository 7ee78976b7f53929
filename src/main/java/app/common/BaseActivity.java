/*
 * Base activity that gives each screen a lazily built presenter and keyboard observer, and
 * releases both when it is destroyed. From API 33 on, a back callback either replays the back key
 * to stacked screens or finishes the activity. Permission results go to the permissions library
 * before the default handler.
 */
package app.common;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import app.locale.LocalizedActivity;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardObserver;
import com.accenture.base.util.Logger2;
import app.network.PresenterOwner;
import app.network.Presenter;
import permissions.Permissions;

public class BaseActivity<T extends Presenter> extends LocalizedActivity implements PresenterOwner<T>
{
    private KeyboardObserver helper;
    private T presenter;

    /**
     * Created on the first call and then reused. The activity itself is passed as the presenter's
     * argument. The cast is unchecked, so a presenter of another type fails only where a caller
     * uses it as T.
     */
    public final T getPresenter() {
        if (presenter == null) {
            //noinspection unchecked
            presenter = (T) BaseApplication.getPresenter(this);
        }
        return presenter;
    }

    /**
     * Made on first request. onDestroy detaches it only if this method was ever called.
     */
    public KeyboardObserver getHelper() {
        if (helper == null) {
            helper = new KeyboardObserver.GlobalLayoutKeyboardObserver(this);
        }
        return helper;
    }

    /**
     * Asks FragmentUtils whether back should pop a pending back stack rather than close the
     * activity.
     */
    public boolean hasStackedScreens() {
        return FragmentUtils.hasPendingBackStack(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered only on API 33 (TIRAMISU) and later; older versions keep the default back
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // Handle the back event
                    if (hasStackedScreens()) {
                        // Replays back as a full down and up key pair so key-driven handlers on
                        // stacked screens see a complete press; an unhandled key ends in
                        // onBackPressed, which must pass this callback by, not replay it again.
                        setEnabled(false);
                        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        // Re-enabled afterwards so the next back press reaches this callback
                        // again.
                        setEnabled(true);
                    } else {
                        // With nothing stacked, back closes the activity.
                        Logger2.warn("STACK: Close Activity from OnBackPressedCallback");
                        finish();
                    }
                }
            };
            // Registered with this activity as the lifecycle owner, so the dispatcher drops the
            // callback when the activity is destroyed.
            getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Tells the shared component to release this activity before the superclass tears it down.
        BaseApplication.getComponent().release(this);
        if (helper != null) {
            helper.detach();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] results) {
        // The permissions library sees the result first. The default handler runs only when the
        // library reports it did not handle the result.
        if (!Permissions.handleRequestResult(requestCode, permissions, results, this)) {
            super.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }
}
