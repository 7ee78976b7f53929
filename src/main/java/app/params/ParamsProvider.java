package app.params;

import java.util.List;

/**
 * Tracking hook: a screen that implements it adds the values that describe what it shows (product
 * ids, codes, tags) to the list handed to it, for the tracking event of that screen.
 */
public interface ParamsProvider {
    void addParams(List<Object> params);
}
