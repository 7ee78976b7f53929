package app.checkin;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.InputStream;

import stubs.camera.FrameFile;

/**
 * The device's camera for the face-verification tests: while the preview runs, it delivers the
 * picture of a test image file (a PGM, scaled to the preview size) as NV21 frames every 50 ms, as a
 * camera hands its frames to the preview callback.
 */
@Implements(Camera.class)
public class FrameFileCamera extends ShadowCamera {

    /** The picture the camera sees (a resource of this package). */
    public static volatile String picture = "face.pgm";

    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        Camera.Size size = getParameters().getPreviewSize();
        byte[] frame;
        try (InputStream in = FrameFileCamera.class.getResourceAsStream(picture)) {
            frame = scaled(FrameFile.read(in), size.width, size.height);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Thread feeder = new Thread(() -> {
            while (isPreviewing() && !isReleased()) {
                invokePreviewCallback(frame.clone());
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        feeder.setDaemon(true);
        feeder.start();
    }

    private static byte[] scaled(FrameFile file, int width, int height) {
        byte[] nv21 = new byte[width * height + ((width + 1) / 2) * ((height + 1) / 2) * 2];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                nv21[y * width + x] = file.luminance[(y * file.height / height) * file.width + x * file.width / width];
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return nv21;
    }
}
