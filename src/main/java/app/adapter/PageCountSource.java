package app.adapter;

/**
 * Reports an item count and a page count for pager-style adapters.
 */
public interface PageCountSource {
    int getRealCount();
    int getPageCount();
}
