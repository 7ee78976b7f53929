/*
 * Draws an activity's window, or any view tree, onto a bitmap and writes it as target/NAME.png,
 * replacing an earlier file of that name.
 */
package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** A test's picture of what the guest sees (the class runs with @GraphicsMode(NATIVE)), saved to target/NAME.png. */
public final class Screenshot {
    private Screenshot() {}

    public static void save(Activity screen, String name) throws Exception {
        save(screen.getWindow().getDecorView(), name);
    }

    public static void save(View root, String name) throws Exception {
        // A view not laid out yet has width or height 0, which createBitmap rejects, so it becomes
        // a 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        // Creates target/ when it is missing, since the stream cannot create folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
