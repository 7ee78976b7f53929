/*
 * Defines two delay modes, where withoutDelay turns DELAYED into IMMEDIATE.
 */
package app.model;

public enum DelayMode {
    IMMEDIATE,
    DELAYED;

    public DelayMode withoutDelay() {
        if (this == DELAYED) {
            return IMMEDIATE;
        }
        return this;
    }

}
