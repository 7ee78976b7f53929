/*
 * Base fragment that gives each screen a lazily made presenter, keyboard observer and dialog
 * router, plus helpers for leaving, rebuilding and showing the screen. Visibility requests are
 * stored and applied once the view exists: showing attaches a back handler through FragmentUtils,
 * and hiding detaches the key listener. Back-stack changes in the child fragment manager are
 * forwarded to the host activity. Pause and resume are reported to the application's
 * ForegroundTracker, and onDestroyView releases the component binding and detaches the keyboard
 * observer.
 */
package app.common;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.NestedFragmentHelper;

import app.base.BackStackAwareListener;
import app.locale.LocalizedFragment;
import app.widget.FocusFrameLayout;
import com.accenture.base.util.BitmapUtils;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardObserver;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import dialog.DialogRouter;
import app.network.PresenterOwner;
import app.network.Presenter;
import app.navigation.FragmentHelper;

public class BaseFragment<T extends Presenter> extends LocalizedFragment implements
    PresenterOwner<T>, BackStackAwareListener
{
    /**
     * Last visibility asked for by setVisible or setVisibleWithCallback. It is kept so
     * onViewCreated can apply it when the view did not exist yet.
     */
    private boolean visibleRequested;
    /**
     * Back handler from the last setVisibleWithCallback; setVisible resets it to null.
     */
    private FocusFrameLayout.BackHandler backHandlerRequested;
    private KeyboardObserver helper;
    /**
     * Set in onStart, so isStopped reports true until then.
     */
    private boolean started;
    private T presenter;

    @Override
    public boolean consumeBackPress() {
        // Back is consumed when FragmentUtils finds a pending back for this fragment.
        return FragmentUtils.hasPendingBack(this);
    }

    public final void hideKeyboard() {
        KeyboardUtils.hideKeyboardForView(getView());
    }

    /**
     * Made on the first call and kept. The fragment is passed as the presenter's argument, as
     * BaseActivity does with itself.
     */
    public final T getPresenter() {
        if (presenter == null) {
            //noinspection unchecked
            presenter = (T) BaseApplication.getPresenter(this);
        }
        return presenter;
    }

    @Nullable
    public final Drawable getDrawable(@DrawableRes int id) {
        // Resolved against the host activity, which is null while the fragment is not attached.
        return BitmapUtils.loadDrawable(getActivity(), id);
    }

    // The names screens call the presenter by.
    public final T getRequestManager() {
        return getPresenter();
    }

    public final T getDataManager() {
        return getPresenter();
    }

    public final T getServices() {
        return getPresenter();
    }

    public final T getApiClient() {
        return getPresenter();
    }

    public final T getComponent() {
        return getPresenter();
    }

    public final T getBaseActivity() {
        return getPresenter();
    }

    @Nullable
    public final Drawable loadDrawable(@DrawableRes int id) {
        return getDrawable(id);
    }

    public KeyboardObserver getKeyboardObserver() {
        return getHelper();
    }

    /**
     * Leaves this screen: pops it from the container that shows it.
     */
    public void goBack() {
        FragmentHelper.goBack(this);
    }

    public void close() {
        goBack();
    }

    /**
     * True while the fragment is added and its view exists (callbacks arriving later find none).
     */
    public boolean isViewReady() {
        return isAdded() && getView() != null;
    }

    /**
     * Builds this screen's view again (detached and attached), so it shows the current state.
     */
    public void reload() {
        // Two transactions: in one, the fragment library (1.3) moves the page only to its last state, attached, and keeps its view.
        getParentFragmentManager().beginTransaction().detach(this).commitNowAllowingStateLoss();
        // commitNow runs each transaction at once, and AllowingStateLoss lets it run even after
        // the state has been saved.
        getParentFragmentManager().beginTransaction().attach(this).commitNowAllowingStateLoss();
    }

    public void refresh() {
        reload();
    }

    public final DialogRouter getBus() {
        return BaseApplication.getBusFor(this);
    }

    /**
     * With no host activity it returns whatever was made before, which may be null. Otherwise it
     * wraps the activity's observer in a delegate on first use and calls register on every call,
     * including after onDestroyView has detached it, since the field is kept. The host must be a
     * BaseActivity, or the cast throws ClassCastException.
     */
    public KeyboardObserver getHelper() {
        if (getActivity() == null) {
            return helper;
        } else {
            if (helper == null) {
                KeyboardObserver helperBase = ((BaseActivity) getActivity()).getHelper();
                helper = new KeyboardObserver.KeyboardObserverDelegate(helperBase);
            }
            if (helper instanceof KeyboardObserver.KeyboardObserverDelegate) {
                ((KeyboardObserver.KeyboardObserverDelegate) helper).register();
            }
            return helper;
        }
    }

    public final boolean isStopped() {
        return !started;
    }

    /**
     * Stores the request and clears any stored back handler. With a view present it attaches a
     * back handler with none given, or detaches the key listener. Without a view only the stored
     * values change, and onViewCreated applies them later.
     */
    public final void setVisible(boolean visible) {
        visibleRequested = visible;
        backHandlerRequested = null;
        if (getView() != null) {
            if (visible) {
                FragmentUtils.attachBackHandler(this, null);
            } else {
                FragmentUtils.detachKeyListener(this);
            }
        }
    }

    /**
     * Works like setVisible but keeps backCall, which is attached when visible is true.
     */
    public final void setVisibleWithCallback(boolean visible, FocusFrameLayout.BackHandler backCall) {
        visibleRequested = visible;
        backHandlerRequested = backCall;
        if (getView() != null) {
            if (visible) {
                FragmentUtils.attachBackHandler(this, backCall);
            } else {
                FragmentUtils.detachKeyListener(this);
            }
        }
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle state) {
        super.onActivityCreated(state);
        NestedFragmentHelper.a(this);
    }

    @Override
    @CallSuper
    public void onBackStackChanged() {
        // Forwards changes on this fragment's child back stack, registered in onCreate, to the
        // activity when it listens for them.
        if (getActivity() instanceof FragmentManager.OnBackStackChangedListener) {
            ((FragmentManager.OnBackStackChangedListener) getActivity()).onBackStackChanged();
        }
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        // Runs on view teardown rather than on fragment destroy, so each view lifecycle, including
        // each reload, ends with this release and detach.
        BaseApplication.getComponent().release(this);
        if (helper != null) {
            helper.detach();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pause is reported before the superclass pauses; resume, below, is reported after the
        // superclass resumes.
        BaseApplication.getForegroundTracker().fragmentPaused(BaseFragment.this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getForegroundTracker().fragmentResumed(BaseFragment.this);
    }

    @Override
    @CallSuper
    public void onStart() {
        // Set before super.onStart, so isStopped is already false during that call.
        started = true;
        super.onStart();
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle state) {
        super.onViewCreated(view, state);
        // Applies the visibility stored by setVisible or setVisibleWithCallback now that the view exists.
        setVisibleWithCallback(visibleRequested, backHandlerRequested);
        // Logs the fragment stack each time a view is created.
        Logger2.warn("------- STACK -------");
        FragmentUtils.logStack(this);
    }
}
