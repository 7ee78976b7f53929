/*
 * Presenter lifecycle states, set by RecognizerPresenter's lifecycle listener.
 */
package ui.recognizer;

public enum PresenterState {
    DESTROYED,
    CREATED,
    STARTED,
    RESUMED
}
