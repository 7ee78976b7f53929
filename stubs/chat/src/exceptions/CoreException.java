/*
 * Stands in for the chat core's checked exception (not served).
 */
package exceptions;

public class CoreException extends Exception {
    public CoreException(String message) {
        super(message);
    }
}
