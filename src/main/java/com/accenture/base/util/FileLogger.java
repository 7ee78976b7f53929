/*
 * Appends timestamped lines to a text file in external storage and can empty that file. Both
 * operations resolve the file through getLogFile on each call, so its location follows the running
 * SDK level. I/O failures are printed as stack traces rather than thrown to the caller.
 */
package com.accenture.base.util;

import android.os.Build;
import android.os.Environment;

import app.common.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {

    public static void clearLog() {
        File logFile = getLogFile();

        try (Writer writer = new FileWriter(logFile, false)) {
            writer.write("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String currentTimestamp() {
        // A new SimpleDateFormat per call avoids sharing one instance across threads, since that
        // class is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    private static File getLogFile() {
        File logFile;
        // Above SDK 30 the file goes under the documents folder of shared external storage; at 30
        // and below it lives in the app-specific external files directory.
        if (Build.VERSION.SDK_INT > 30) {
            File externalStorageDir = Environment.getExternalStorageDirectory();
            logFile = new File(externalStorageDir, "documents/sampleapp_log.txt");
        } else {
            File appDataDir = BaseApplication.getInstance().getExternalFilesDir(null);
            logFile = new File(appDataDir, "sampleapp_log.txt");
        }
        return logFile;
    }

    public static void appendLog(String message) {
        String timestamp = currentTimestamp();
        String logMessage = "[" + timestamp + "] " + message;

        File logFile = getLogFile();

        try {
            if (!logFile.exists()) {
                // If the file cannot be created, the message is dropped without any report.
                if (!logFile.createNewFile()) {
                    return;
                }
            }

            // Append mode keeps earlier lines; clearLog opens the same file with append false to
            // truncate it.
            try (Writer writer = new FileWriter(logFile, true)) {
                writer.write(logMessage + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
