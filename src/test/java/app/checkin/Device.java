package app.checkin;

import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

import start.StubWorld;

/** What a tester's hand does beyond taps by word: a finger swiped across a view or tapping it; the phone's cameras. */
public final class Device {
    private Device() {}

    /** The phone: a back and a front camera, the camera permission granted when the app asks. */
    public static void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    /** Drags a finger across the view from one point to another (view coordinates, px) in small steps, as a swipe. */
    public static void swipe(View view, float fromX, float fromY, float toX, float toY) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            SystemClock.sleep(16);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        StubWorld.idle(1_000);
    }

    /** Taps the view with a finger (GuestAccess.tap) once it has settled (a drawer sliding in would catch the finger): at the middle of what shows of it, or x px from its left, half its height (a check box's box, not its words: a link there opens its page). */
    public static void tap(View view, float... x) throws InterruptedException {
        StubWorld.idle(250);
        com.accenture.msc.fragment.GuestAccess.tap(view, x);
        StubWorld.idle(500);
    }
}
