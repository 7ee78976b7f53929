/*
 * Supplies the handle callback that Task.getError invokes when the task holds an error.
 */
package app.task;

class UnobservedErrorHandler {

    public void handle() {
        throw null;
    }

}
