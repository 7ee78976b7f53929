/*
 * Stands in for the chat core's permission request handler (co.weldania.core, not served): d() the
 * shared instance; a(requestCode, permissions, results) settles the request waiting on that code.
 */
package co.weldania.core.utils;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.CompletableSubject;

public class PermissionRequestHandler {
    private static final PermissionRequestHandler instance = new PermissionRequestHandler();

    private final Map<Integer, CompletableSubject> pending = new HashMap<>();

    public static PermissionRequestHandler d() {
        return instance;
    }

    public synchronized void a(int requestCode, String[] permissions, int[] grantResults) {
        CompletableSubject request = pending.remove(requestCode);
        if (request == null) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                request.onError(new SecurityException("Permission denied"));
                return;
            }
        }
        request.onComplete();
    }
}
