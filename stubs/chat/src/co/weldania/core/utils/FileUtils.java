/*
 * Stands in for the chat core's file helper (co.weldania.core, not served): a(file) reads a file's
 * bytes.
 */
package co.weldania.core.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {
    public static byte[] a(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
