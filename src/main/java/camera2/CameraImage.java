/*
 * Turns a camera frame and a known orientation into a parcelable image. YUV_420_888 frames become
 * YuvCameraImage; JPEG data, whether it sits in a YuvFrame's image or comes from a JpegFrame,
 * becomes JpegCameraImage. Any other format or frame type is rejected with
 * IllegalArgumentException.
 */
package camera2;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import camera.CameraFrame;
import camera.JpegFrame;
import camera.YuvFrame;

import display.Orientation;

import java.nio.ByteBuffer;

/**
 * Parcelable camera image built from a camera frame in YUV_420_888 or JPEG format.
 */
public interface CameraImage extends Parcelable {

    final class Factory {

        @SuppressLint("NewApi")
        @NonNull
        public static CameraImage create(@NonNull CameraFrame frame, @Nullable Orientation orientation) {

            // The orientation is checked first, so even a supported frame fails without a known
            // orientation.
            if (orientation == null || orientation == Orientation.ORIENTATION_UNKNOWN) {
                throw new IllegalArgumentException("Image orientation cannot be null nor unknown");
            }

            if (frame instanceof YuvFrame) {

                YuvFrame yuvFrame = (YuvFrame)frame;
                final int imageFormat = yuvFrame.image.getFormat();
                if (imageFormat == ImageFormat.YUV_420_888) {
                    return new YuvCameraImage(yuvFrame, orientation);
                } else if (imageFormat == ImageFormat.JPEG) {
                    // A JPEG image carries its compressed bytes in plane 0. The array is sized by
                    // the buffer's capacity and filled with a copy, so the JpegCameraImage holds
                    // its own array.
                    ByteBuffer buffer = yuvFrame.image.getPlanes()[0].getBuffer();
                    byte[] data = new byte[buffer.capacity()];
                    buffer.get(data);
                    return new JpegCameraImage(data, orientation);
                }
            } else if (frame instanceof JpegFrame) {
                JpegFrame jpegFrame = (JpegFrame)frame;
                byte[] data = jpegFrame.getData();
                return new JpegCameraImage(data, orientation);
            }

            // Reached for a YuvFrame in any other format and for any frame that is neither
            // YuvFrame nor JpegFrame.
            throw new IllegalArgumentException("Camera image must be in YUV_420_888 or JPEG format. Other formats are not supported!");
        }
    }
}
