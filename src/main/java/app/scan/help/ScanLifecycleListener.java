/*
 * Ties a help controller's callbacks to a scan session. The constructor registers this object as
 * the controller's listener. The controller is started once with the session's state when it
 * becomes ready. Scanning pauses while help is shown, and it resumes, with help rescheduled after
 * the delay, when help is dismissed or closed.
 */
package app.scan.help;

import androidx.annotation.NonNull;

import help.HelpController;
import help.HelpListener;

import scan.ScanSession;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScanLifecycleListener implements HelpListener {
    private final HelpController controller;
    private final ScanSession session;
    private final long delayMs;
    public final AtomicBoolean started = new AtomicBoolean(false);

    public ScanLifecycleListener(@NonNull ScanSession scanSession,
                                 @NonNull HelpController stateResponder,
                                 long sessionDelay) {
        this.session = scanSession;
        this.controller = stateResponder;
        this.delayMs = sessionDelay;
        register();
    }

    private void register() {
        this.controller.setListener(this);
    }

    @Override
    public void onReady() {
        // getAndSet makes the start run only on the first onReady, even if the callback repeats or
        // arrives from another thread.
        if (!started.getAndSet(true)) {
            controller.start(session.getState());
        }

    }

    @Override
    public void onDismissed() {
        this.session.resume();
        controller.schedule(delayMs, false);
    }

    @Override
    public void onShown() {
        this.session.pause();
        controller.cancel();
    }

    @Override
    public void onClosed() {
        this.session.resume();
        controller.schedule(delayMs, false);
    }
}
