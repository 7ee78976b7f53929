/*
 * Reports a page index; containers return -1 when none is known.
 */
package app.base;

public interface PageIndexProvider {
    int getPageIndex();
}
