/*
 * Base presenter that drives a RecognizerRunnerFragment. onAttachFragment stores the fragment and
 * installs a camera-event listener, a lifecycle listener and the theme; onViewCreated then picks
 * up the runner view and attaches the layout helper. The lifecycle listener keeps state in step
 * with the fragment and forwards to the abstract onRunner hooks. The camera listener turns errors
 * into a dialog, shown at once while started or resumed and otherwise held until the next
 * onResume. onDestroy drops the fragment and every pending main-thread message.
 */
package ui.recognizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.geometry.Rectangle;
import com.microblink.blinkid.view.recognition.RecognizerRunnerView;

import listener.ErrorListener;
import log.Logger;
import runner.LifecycleListener;
import runner.RecognizerRunnerFragment;
import util.ErrorDialogFactory;
import util.FrameHelper;
import util.LayoutHelper;

public abstract class RecognizerPresenter implements RecognizerCallback {


    public RecognizerRunnerFragment fragment;
    protected RecognizerRunnerView recognizerView;
    public ErrorListener errorHandler;
    protected AlertDialog errorDialog;
    /**
     * Only the lifecycle listener changes this, and the camera listener reads it to decide whether
     * to touch the view or show a dialog.
     */
    protected PresenterState state = PresenterState.DESTROYED;

    /**
     * Main-looper handler whose queue is emptied on destroy.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected LayoutHelper layoutHelper = new LayoutHelper();
    protected FrameHelper frameHelper = new FrameHelper();

    private final com.microblink.blinkid.view.a_2 runnerListener = new com.microblink.blinkid.view.d() {
        @Override
        public void a() {
            RecognizerPresenter.this.onScanStarted();
        }

        @Override
        public void f() {
            RecognizerPresenter.this.frameHelper.onPreviewStarted();
            // The view is only touched while RESUMED; in any other state this callback just
            // notifies frameHelper.
            if (state == PresenterState.RESUMED) {
                recognizerView.P(
                        new RectF[]{
                                new Rectangle(0.33f, 0.33f, 0.33f, 0.33f)
                                        .i()
                        },
                        true
                );
            }
        }

        @Override
        public void b() {

        }

        @Override public void h() {

        }

        @Override
        public void e(@Nullable Rect[] rect) {

        }

        @Override
        public void c(@Nullable Rect[] rect) {

        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            // Without a fragment or activity there is nowhere to show the dialog, so the error is
            // only logged and never reaches errorHandler.
            if (fragment == null || fragment.getActivity() == null) {
                Logger.error(this, "RecognizerRunnerFragment or Activity is null");
                return;
            }

            errorDialog = new ErrorDialogFactory().create(
                    fragment.getActivity(),
                    throwable,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The error reaches errorHandler only when the dialog's action runs;
                            // afterwards the activity is backed out of if it still exists.
                            reportError(throwable);
                            if (fragment != null && fragment.getActivity() != null) {
                                fragment.getActivity().onBackPressed();
                            }
                        }
                    }
            );
            // Otherwise the dialog stays in errorDialog until onResume, and a later error before
            // then replaces it.
            if (state == PresenterState.RESUMED || state == PresenterState.STARTED) {
                errorDialog.show();
                errorDialog = null;
            }
        }
    };

    private final LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public void onStart() {
            state = PresenterState.STARTED;
            onRunnerStarted();
        }

        @Override
        public void onResume() {
            state = PresenterState.RESUMED;
            // This shows a dialog held back by onError; onStart does not, so a dialog raised
            // before start waits for resume.
            if (errorDialog != null) {
                errorDialog.show();
                errorDialog = null;
            }
            onRunnerResumed();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            onConfigChanged();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            state = PresenterState.CREATED;
        }

        @Override
        public void onPause() {
            // Pause and stop each step back one state, mirroring the Android lifecycle, while
            // onActivityCreated runs onRunnerCreate without changing state.
            state = PresenterState.STARTED;
        }

        @Override
        public void onStop() {
            state = PresenterState.CREATED;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            onRunnerCreate();
        }

        @Override
        public void onDestroy() {
            state = PresenterState.DESTROYED;
            layoutHelper.release();
            // fragment is cleared before onRunnerDestroyed, so getContext already returns null
            // inside that hook; removeCallbacksAndMessages(null) drops every pending runnable on
            // handler.
            fragment = null;
            handler.removeCallbacksAndMessages(null);

            onRunnerDestroyed();
        }
    };

    protected RecognizerPresenter(ErrorListener errorHandler) {
        this.errorHandler = errorHandler;
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull RecognizerRunnerFragment fragment) {
        // This uses the fragment passed in, not the field set by onAttachFragment.
        this.recognizerView = fragment.getRecognizerRunnerView();
        layoutHelper.attach(
                fragment.getActivity(),
                getRunnerViewId()
        );
    }

    protected abstract int getRunnerViewId();

    @Nullable
    public Context getContext() {
        if (fragment == null) {
            return null;
        }
        return fragment.getActivity();
    }

    @Override
    public void reportError(@NonNull Throwable throwable) {
        errorHandler.reportError(throwable);
    }

    @CallSuper
    @Override
    public void onAttachFragment(@NonNull RecognizerRunnerFragment fragment, @NonNull Activity activity) {
        this.fragment = fragment;
        fragment.setCameraEventsListener(runnerListener);
        fragment.setLifecycleListener(lifecycleListener);
        fragment.setThemeResId(getThemeResId());
    }


    protected abstract int getThemeResId();

    protected abstract void onConfigChanged();

    protected abstract void onRunnerCreate();

    protected abstract void onRunnerStarted();

    protected abstract void onRunnerResumed();

    protected abstract void onScanStarted();

    protected abstract void onRunnerDestroyed();

    @AnyThread
    @CallSuper
    public void pauseRunner() {
        // This method and resumeRunner do nothing until onViewCreated has set recognizerView.
        if (recognizerView != null) {
            recognizerView.H0();
        }
    }

    @AnyThread
    @CallSuper
    public void resumeRunner() {
        if (recognizerView != null) {
            recognizerView.J0(isAutoFocusEnabled());
        }
    }

    protected abstract boolean isAutoFocusEnabled();
}
