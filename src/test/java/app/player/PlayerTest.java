package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.accenture.msc.activity.PlayerActivity;
import com.accenture.msc.model.Media;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import start.StubWorld;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** Job 35: the player screen opens a local video and plays it from the tap on its play button. */
    @Test
    public void aVideoOpensAndPlays() throws Exception {
        StubWorld.start();
        File video = File.createTempFile("welcome", ".mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("media", new Media.Video(video.getPath(), null));
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        StubWorld.idle(500);
        PlayerFragment player = (PlayerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        screen.findViewById(R.id.playButton).performClick();
        StubWorld.idle(500);
        assertTrue(player.getPlayer().isPlaying());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.shutter).getVisibility());
    }
}
