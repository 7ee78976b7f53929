/*
 * Forwards Camera autofocus-move events to its FocusController. It records whether focus is moving
 * and, when a focus listener is set, reports start or end with the current focus target and marks
 * focus as unsettled or settled.
 */
package camera;

import android.hardware.Camera;
import kf.Logger2;

final class FocusMoveCallback implements Camera.AutoFocusMoveCallback {
   final FocusController owner;

   FocusMoveCallback(FocusController owner) {
      this.owner = owner;
   }

   @Override
   public final void onAutoFocusMoving(boolean moving, Camera camera) {
      Logger2.logFormat(this.owner, "Autofocus move callback start: {}", moving);
      // This is written even when there is no listener, whereas focusSettled changes only when a
      // listener exists.
      owner.focusMoving = moving;
      if (owner.focusListener != null) {
         if (moving) {
            owner.focusListener.onFocusMoveStart(owner.focusTarget);
            owner.focusSettled = false;
         } else {
            owner.focusListener.onFocusMoveEnd(owner.focusTarget);
            owner.focusSettled = true;
         }
      }
   }
}
