package app.qrcode;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.msccruises.mscforme.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import start.StubWorld;

/**
 * The QR codes a guest points the phone at: the camera stand-in (stubs/scanner) reads the picture of the code
 * from the frame file named by stubs.scanner.frame, which this helper writes (a PGM drawn with ZXing's writer).
 */
public final class QrCamera {
    private QrCamera() {}

    /** The camera now sees a QR code holding the text. */
    public static void pointAt(String text) throws Exception {
        show(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240));
    }

    /** The camera now sees the code's bars (a greyscale PGM frame). */
    public static void show(BitMatrix code) throws Exception {
        ByteArrayOutputStream pgm = new ByteArrayOutputStream();
        pgm.write(("P5\n" + code.getWidth() + " " + code.getHeight() + "\n255\n").getBytes(StandardCharsets.US_ASCII));
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++) pgm.write(code.get(x, y) ? 0 : 255);
        File frame = new File("target/qr-frame.pgm").getAbsoluteFile();
        Files.write(frame.toPath(), pgm.toByteArray());
        System.setProperty(BarcodeScannerView.FRAME_PROPERTY, frame.getPath());
    }

    /** From the on-board home: the Tools tab, its QR scan tile, the intro's button the first time, the camera allowed. */
    public static void openScanner(MainActivity main) throws Exception {
        GuestAccess.click(main, main.getString(R.string.tab_bar_toolkit));
        GuestAccess.click(main, main.getString(R.string.toolkit_qr_scan));
        if (GuestAccess.shows(main, main.getString(R.string.qr_scan_start))) GuestAccess.click(main, main.getString(R.string.qr_scan_start));
        allowCamera(main);
    }

    /** The user allows the camera when the app asks: the system grants it and hands the app the result. */
    public static void allowCamera(MainActivity main) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (request == null || main.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        StubWorld.idle(2000);
    }
}
