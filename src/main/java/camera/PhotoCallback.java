/*
 * Handles a taken picture for CameraManager. It wraps the bytes in an AppStrategy frame sized by
 * the camera's picture size and restarts the preview with the owner's buffered preview callback.
 * After the configured delay it restarts the owner's preview session, marks capture ready, hands
 * the frame to the picture listener and then releases it. A null picture only ends the capture.
 * captureReady stays false from the moment bytes arrive until finishCapture runs or a failed
 * preview restart sets it back.
 */
package camera;

import android.hardware.Camera;
import kf.Logger2;

final class PhotoCallback implements Camera.PictureCallback {
   final CameraManager owner;
   private long frameCounter;

   PhotoCallback(CameraManager cameraManager) {
      this.owner = cameraManager;
      this.frameCounter = 3000000L;
   }

   private void finishCapture(AppStrategy frame) {
      PreviewSession session = CameraManager.getPreviewSession(this.owner);
      if (session != null) {
         session.resetState();
         session.restart();
      }
      this.owner.captureReady = true;
      CameraManager.onCaptureDone(this.owner);
      if (this.owner.pictureListener != null) {
         this.owner.pictureListener.onPicture(frame);
      }

      frame.release();
   }

   @Override
   public final void onPictureTaken(byte[] photoData, Camera camera) {
      Logger2.log(this, "on picture taken");
      if (photoData == null) {
         CameraManager.onCaptureDone(this.owner);
      } else {
         this.owner.captureReady = false;
         this.owner.camera.stopPreview();
         Camera.Size pictureSize = camera.getParameters().getPictureSize();
         AppStrategy frame = AppStrategy.fromBytes(photoData, pictureSize.width, pictureSize.height);
         // Ids start at 3000000 and rise by one for each non-null picture, so the second photo
         // gets 3000001.
         frame.setId(this.frameCounter++);

         try {
            this.owner.camera.setPreviewCallbackWithBuffer(this.owner.previewCallback);
            this.owner.camera.startPreview();
            // The scheduled task takes over the frame and releases it after the listener has run.
            CameraManager.getDelayer(this.owner).schedule(() -> finishCapture(frame), this.owner.captureConfig.getCallbackDelay());
         } catch (RuntimeException e) {
            Logger2.logError(this, e, "Unable to restart camera preview");
            this.owner.captureReady = true;
            CameraManager.onCaptureDone(this.owner);
            frame.release();
         }
      }
   }
}
