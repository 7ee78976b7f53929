/*
 * Detects the soft keyboard opening and closing from layout changes and fans each change out to
 * listeners. GlobalLayoutKeyboardObserver registers on the activity content view's
 * ViewTreeObserver in its constructor and, on each global layout, compares the visible display
 * frame with the root view height. KeyboardObserverDelegate subscribes to another observer in its
 * constructor and relays its events to its own listener set, gated by an enabled flag, so one
 * screen can mute or drop its listeners without touching the shared source. Both register from
 * their constructors and stay registered until detach is called.
 */
package com.accenture.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashSet;

public interface KeyboardObserver {

    boolean isKeyboardOpen();

    void addListener(KeyboardListener listener);

    boolean hasListener(KeyboardListener listener);

    void removeListener(KeyboardListener listener);

    void detach();

    interface KeyboardListener{
        void onKeyboardOpen();
        void onKeyboardClose();
    }


    /**
     * Relays events from the wrapped observer to its own listeners; add, has and remove act only
     * on this delegate's set, while isKeyboardOpen reads the wrapped observer.
     */
    final class KeyboardObserverDelegate implements KeyboardObserver, KeyboardListener{

        private final KeyboardObserver observed;
        private final HashSet<KeyboardListener> listeners = new HashSet<>( );
        private boolean enabled = true;

        public KeyboardObserverDelegate(KeyboardObserver observed) {
            this.observed = observed;
            observed.addListener(this);
        }

        @Override
        public void onKeyboardOpen() {
            if(enabled) {
                for (KeyboardListener listener : listeners) {
                    listener.onKeyboardOpen();
                }
            }
        }
        @Override
        public void onKeyboardClose() {
            if(enabled) {
                for (KeyboardListener listener : listeners) {
                    listener.onKeyboardClose();
                }
            }
        }

        /**
         * Re-subscribes after detach; the hasListener check keeps it from being registered twice.
         */
        public void register(){
            if(!observed.hasListener(this)){
                observed.addListener(this);
            }
        }

        /**
         * While disabled, events are dropped, not queued, so listeners miss changes that happen in
         * that time.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
        /**
         * Has an effect only when the wrapped observer is a GlobalLayoutKeyboardObserver; for any
         * other observer it does nothing.
         */
        public void setLayoutState(boolean temporaryIgnoreChanges) {
            if(observed instanceof GlobalLayoutKeyboardObserver){
                ((GlobalLayoutKeyboardObserver)observed).setIgnoreChanges(temporaryIgnoreChanges);
            }
        }

        @Override
        public void detach() {
            // Unsubscribes from the source and forgets this delegate's listeners; the source and
            // its other listeners keep working.
            observed.removeListener(this);
            listeners.clear();
        }

        @Override
        public boolean isKeyboardOpen() {
            return observed.isKeyboardOpen();
        }

        @Override
        public void addListener(KeyboardListener listener) {
            listeners.add(listener);
        }

        @Override
        public boolean hasListener(KeyboardListener listener) {
            return listeners.contains(listener);
        }

        @Override
        public void removeListener(KeyboardListener listener) {
            listeners.remove(listener);
        }
    }

    final class GlobalLayoutKeyboardObserver implements KeyboardObserver, ViewTreeObserver.OnGlobalLayoutListener{

        private final Activity activity;
        private final HashSet<KeyboardListener> listeners = new HashSet<>();
        private final Rect visibleFrame = new Rect();

        /**
         * keyboardOpen stays null until the first layout pass, and isKeyboardOpen throws
         * NullPointerException on unboxing before then.
         */
        private Boolean ignoreChanges = false;
        private Boolean keyboardOpen;

        public GlobalLayoutKeyboardObserver(Activity activity) {
            this.activity = activity;
            activity.getWindow().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        private void notifyClosed() {
            for (KeyboardListener listener : listeners) {
                listener.onKeyboardClose();
            }
        }

        private void notifyState(View activityContent) {
            if (keyboardOpen) {
                for (KeyboardListener listener : listeners) {
                    listener.onKeyboardOpen();
                }
            } else {
                // Open notifications run at once, while close notifications are posted to the
                // content view and run in a later message on its thread.
                activityContent.post(this::notifyClosed);
            }
        }

        public void setIgnoreChanges(Boolean ignoreChanges) {
            this.ignoreChanges = ignoreChanges;
        }

        @Override
        public void detach() {
            try {
                // Any exception here, for example when the window's content view is no longer
                // available, is ignored.
                activity.getWindow().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } catch (Exception ignore) {
            }
        }

        @Override
        public boolean isKeyboardOpen() {
            return keyboardOpen;
        }

        @Override
        public void addListener(KeyboardListener listener) {
            listeners.add(listener);
        }

        @Override
        public boolean hasListener(KeyboardListener listener) {
            return listeners.contains(listener);
        }

        @Override
        public void removeListener(KeyboardListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onGlobalLayout() {
            ViewGroup root = activity.findViewById(android.R.id.content);
            View activityContent = root.getChildAt(0);

            activityContent.getWindowVisibleDisplayFrame(visibleFrame);
            // heightDiff is the root height below the frame's top. Example: root 2000, top 100 and
            // visible height 1100 give heightDiff 1900 and 800 hidden, more than 475, so the
            // keyboard is open; a visible height of 1900 hides nothing, so it is closed.
            final int heightDiff = activityContent.getRootView().getHeight() - visibleFrame.top;

            // The keyboard is considered open when it hides more than a quarter of the available height
            boolean nowOpen = heightDiff - visibleFrame.height() > (heightDiff * 0.25f);
            // The first reading is always stored and reported, even while ignoreChanges is set;
            // later readings are reported only when they differ and changes are not being ignored.
            if(keyboardOpen == null || ((nowOpen != keyboardOpen && !ignoreChanges))) {
                keyboardOpen = nowOpen;
                notifyState(activityContent);
            }
        }
    }
}
