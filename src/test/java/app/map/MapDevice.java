package app.map;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.brinovo.android.backspin.favendomap.MapView;

import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.materials.textures.TextureManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import stubs.map.ScanReplay;

/** The phone the map tests run on: Bluetooth LE, location granted, OpenGL ES 2, and a recorded scan on the radio. */
public final class MapDevice {
    private MapDevice() {}

    /** Robolectric has no EGL: the device reports OpenGL ES 2 to Rajawali, and draws nothing. */
    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN);
        ReflectionHelpers.setStaticField(org.rajawali3d.util.Capabilities.class, "mGLESMajorVersion", 2);
        ReflectionHelpers.setStaticField(org.rajawali3d.util.Capabilities.class, "sGLChecked", true);
    }

    /**
     * The GL thread (Robolectric runs none) has made the map's surface, which registers its renderer with
     * Rajawali's texture and material managers, and drawn a first frame: the map view turns ready.
     */
    public static void drawFirstFrame(android.app.Activity activity) {
        frame(activity.getWindow().getDecorView());
    }

    private static void frame(View view) {
        if (view instanceof MapView) {
            TextureManager.getInstance().registerRenderer(((MapView) view).getRenderer());
            MaterialManager.getInstance().registerRenderer(((MapView) view).getRenderer());
            ((MapView) view).onFrameDrawn();
        }
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) frame(((ViewGroup) view).getChildAt(i));
    }

    /** Opens the ship map as a guest does: the hub's tools, then the ship map's tile. */
    static void openMap(com.accenture.msc.activity.MainActivity main) throws Exception {
        com.accenture.msc.fragment.GuestAccess.click(main, main.getString(com.msccruises.mscforme.R.string.tab_bar_toolkit));
        com.accenture.msc.fragment.GuestAccess.click(main, main.getString(com.msccruises.mscforme.R.string.toolkit_ship_map));
    }

    /** The radio hears the recorded scan (once the map SDK is up). */
    static void replayScan() throws Exception {
        ScanReplay.play(RuntimeEnvironment.getApplication(), Paths.get("stubs/map/data/scans.json"));
    }
}
