/*
 * Shows one video in a PlayerFragment. createIntent packs the video and a start position as
 * extras, and onCreate reads them back into the fragment. On finish, the fragment's current
 * playback position goes back to the caller as the result code.
 */
package com.accenture.msc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.accenture.msc.model.Media;
import com.msccruises.mscforme.R;

import app.common.BaseActivity;
import app.player.PlayerFragment;
import app.resources.ResourcesContextWrapper;

public class PlayerActivity extends BaseActivity {

    /**
     * position is the playback offset the fragment starts from; it is read back with a default of
     * 0.
     */
    public static Intent createIntent(Activity context, Media.Video video, int position) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("media", video);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through ResourcesContextWrapper.
        super.attachBaseContext(ResourcesContextWrapper.wrap(newBase));
    }

    @Override
    public void finish() {
        PlayerFragment fragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // The position is passed as the result code itself, so the caller reads it from resultCode
        // rather than from an intent.
        setResult(fragment.getPlayer().getCurrentPosition());
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container is built in code with the container id, so finish can find the fragment by
        // that id.
        View container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);

        Media.Video video = (Media.Video) getIntent().getSerializableExtra("media");
        int position = getIntent().getIntExtra("position", 0);
        // replace puts a new fragment in place on every onCreate, always starting from the extras'
        // position.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, PlayerFragment.newInstance(video, position))
                .commit();
    }
}
