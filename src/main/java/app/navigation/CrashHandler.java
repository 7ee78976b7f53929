/*
 * Writes a crash report file for uncaught exceptions and then passes each exception to the handler
 * that was installed before. Creating an instance installs it as the process-wide default handler.
 * On a crash it names a file by timestamp, writes the device details and the stack trace, and may
 * also add the trace to FileLogger.
 */
package app.navigation;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.accenture.base.util.FileLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.BaseApplication;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;
        // The previous handler must be read before this one is installed; in the reverse order the
        // saved handler would be this object, and a crash would call itself without end.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @NonNull
    private File getLogFile(@NonNull String fileName) {
        final File file;
        // From Android 11 on, the file goes to the documents folder of shared external storage; on
        // earlier versions it goes to the app's own external files directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File externalDir = Environment.getExternalStorageDirectory();
            file = new File(externalDir, "documents/" + fileName);
        } else {
            File logDir = BaseApplication.getInstance().getExternalFilesDir(null);
            file = new File(logDir, fileName);
        }
        return file;
    }

    @NonNull
    private String getDeviceInfo() {
        StringBuilder info = new StringBuilder();
        info.append("----- Informazioni sul dispositivo -----\n");
        info.append("Modello: ").append(Build.MODEL).append("\n");
        info.append("Produttore: ").append(Build.MANUFACTURER).append("\n");
        info.append("Versione SDK: ").append(Build.VERSION.SDK_INT).append("\n");
        info.append("Versione Android: ").append(Build.VERSION.RELEASE).append("");
        return info.toString();
    }

    @NonNull
    private String stackTraceToString(@NonNull Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }

    private void writeCrashLog(@NonNull Throwable throwable) {
        try {
            // The name has one-second precision, so two crashes in the same second share a file
            // name, and FileWriter then overwrites the first report.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File logFile = getLogFile("crash_log_" + timestamp + ".txt");
            // If the file neither exists nor can be created, no report is written.
            if (!logFile.exists() && !logFile.createNewFile()) {
                return;
            }

            String stackTrace = stackTraceToString(throwable);
            FileWriter fileWriter = new FileWriter(logFile);
            fileWriter.append(getDeviceInfo());
            fileWriter.append("\n\n");
            fileWriter.append(stackTrace);
            fileWriter.flush();
            fileWriter.close();

            // The trace also goes to FileLogger, but only when isCancelable returns true.
            if (BaseApplication.getUtils().isCancelable()) {
                FileLogger.appendLog(stackTrace);
            }

        } catch (IOException e) {
            Log.e("CrashHandler", "Errore durante la scrittura del log su file", e);
        }
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        // Any failure while logging is caught so that the previous handler still receives the
        // exception.
        try {
            writeCrashLog(throwable);
        } catch (Exception e) {
            Log.e("CrashHandler", "Errore durante la gestione dell'eccezione non gestita", e);
        }
        // Without a previous handler, nothing runs after the report is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
