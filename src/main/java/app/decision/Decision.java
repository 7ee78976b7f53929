package app.decision;

/**
 * A choice put to the user, handed to app.listeners.Decision once it is accepted or rejected.
 */
public interface Decision {
}
