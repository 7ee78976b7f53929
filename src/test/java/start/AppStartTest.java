package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.accenture.msc.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start (README): the stub servers run on this machine, the app's test-build setting points it at
 * the ship server (as ConfigApp does), then the launcher opens as a user opens the app and the splash
 * routes to the main screen. Prints the text on screen and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void opensToTheMainScreen() throws Exception {
        StubWorld.start();
        Activity screen = StubWorld.launch();

        View root = screen.getWindow().getDecorView();
        List<String> texts = StubWorld.texts(root);
        System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + texts);
        saveScreenshot(root, new File("target/start-screen.png"));
        assertEquals(MainActivity.class, screen.getClass());
        assertNotNull(((MainActivity) screen).getCurrentFragment());
    }

    private static void saveScreenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
