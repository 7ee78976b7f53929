package mapimage;

import android.view.View;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.basemap.view.positionfollow.PositionFollow;

/**
 * Position follow of the kids map: the map adds no follow button of its own (the screen centres on
 * the position with its own button), so there is no view and the follow states show nothing.
 */
public class PositionFollowMode implements PositionFollow {

    @Nullable
    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setFollowMode() {
    }

    @Override
    public void setNormalMode() {
    }

    @Override
    public void setIdleMode() {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }
}
