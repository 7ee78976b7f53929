/*
 * Callback contract reporting whether a decision was accepted or rejected.
 */
package app.listeners;

public interface Decision {

    void onAccepted(app.decision.Decision decision);

    void onRejected(app.decision.Decision decision);
}
