/*
 * Base overlay holding a QuadView; the no-argument constructor leaves it null.
 */
package overlay;

import camera.QuadView;

public class BaseOverlay {
    protected QuadView quadView;

    BaseOverlay() {}
    BaseOverlay(QuadView quadView) {
        this.quadView = quadView;
    }
}
