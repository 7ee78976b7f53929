/* Stands in for the chat core's chat options host (co.weldania.core, not served): the screen that shows the chat's media options. */
package co.weldania.core.interfaces;

public interface ChatOptionsDelegate {
}
