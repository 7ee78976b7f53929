/*
 * Stands in for a camera's picture: the frames the camera stand-ins hand out are read from an
 * image file, a binary or plain greyscale PGM (P5/P2), given by a system property. The grey
 * levels become the Y plane of an NV21 frame (chroma neutral).
 */
package stubs.camera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FrameFile {

    public final int width;
    public final int height;
    /** width * height grey levels, row by row. */
    public final byte[] luminance;

    private FrameFile(int width, int height, byte[] luminance) {
        this.width = width;
        this.height = height;
        this.luminance = luminance;
    }

    /** The frame named by the system property, or null when the property is unset or unreadable. */
    public static FrameFile fromProperty(String property) {
        String path = System.getProperty(property);
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            return read(Files.readAllBytes(Paths.get(path)));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static FrameFile read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return read(out.toByteArray());
    }

    public static FrameFile read(byte[] file) {
        int[] pos = {0};
        String magic = token(file, pos);
        if (!"P5".equals(magic) && !"P2".equals(magic)) {
            throw new IllegalArgumentException("not a PGM image: " + magic);
        }
        int width = Integer.parseInt(token(file, pos));
        int height = Integer.parseInt(token(file, pos));
        int max = Integer.parseInt(token(file, pos));
        byte[] y = new byte[width * height];
        if ("P5".equals(magic)) {
            int start = pos[0] + 1;
            for (int i = 0; i < y.length; i++) {
                y[i] = (byte) ((file[start + i] & 0xff) * 255 / max);
            }
        } else {
            for (int i = 0; i < y.length; i++) {
                y[i] = (byte) (Integer.parseInt(token(file, pos)) * 255 / max);
            }
        }
        return new FrameFile(width, height, y);
    }

    private static String token(byte[] file, int[] pos) {
        int i = pos[0];
        while (true) {
            while (i < file.length && Character.isWhitespace(file[i])) i++;
            if (i < file.length && file[i] == '#') {
                while (i < file.length && file[i] != '\n') i++;
            } else {
                break;
            }
        }
        int start = i;
        while (i < file.length && !Character.isWhitespace(file[i])) i++;
        pos[0] = i;
        return new String(file, start, i - start, java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** The frame as NV21: the grey levels as Y, then interleaved V/U at 128. */
    public byte[] toNv21() {
        int chroma = ((width + 1) / 2) * ((height + 1) / 2) * 2;
        byte[] nv21 = new byte[luminance.length + chroma];
        System.arraycopy(luminance, 0, nv21, 0, luminance.length);
        java.util.Arrays.fill(nv21, luminance.length, nv21.length, (byte) 128);
        return nv21;
    }

    /** The frame as ARGB_8888 pixels. */
    public int[] toArgb() {
        int[] argb = new int[luminance.length];
        for (int i = 0; i < argb.length; i++) {
            int v = luminance[i] & 0xff;
            argb[i] = 0xff000000 | (v << 16) | (v << 8) | v;
        }
        return argb;
    }
}
