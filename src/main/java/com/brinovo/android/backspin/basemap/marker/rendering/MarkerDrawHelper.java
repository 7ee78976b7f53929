package com.brinovo.android.backspin.basemap.marker.rendering;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for creating labels which should be displayed on the map.
 */
public class MarkerDrawHelper {

    /**
     * Wrap text into couple of lines depending on the maximum width in pixel.
     *
     * @param text      that should be wrapped
     * @param textSize  that should be used
     * @param pxMaxSize maximum width in pxls
     * @param maxLines  maximum number of wrapping lines
     * @return the wrapped lines, their bounds and the text size to use
     */
    protected static TextResult wrapText(String text, float textSize, int pxMaxSize, int maxLines) {
        // If the whole text fits, it stays one line. Otherwise it tries 2, 3, … lines up to
        // maxLines and stops at the first split where every line fits. If none fits, the font is
        // shrunk so the longest line fits.
        String[] lines;
        Rect[] bounds;

        float totalSize = measureText(text, textSize).width();
        if (totalSize > pxMaxSize) {
            lines = null;
            bounds = null;
            boolean searching = true;
            boolean done = false;
            int numLines = 1;

            while (searching) {
                // With maxLines of 1 or less this exits on the first pass, and the whole text is
                // then shrunk onto one line.
                if (numLines >= maxLines) {
                    //We cannot search for any more solutions
                    searching = false;
                    if (lines == null) {
                        //We did  not find a single solution, use entire text
                        lines = new String[]{text};
                    }
                    break;
                }

                numLines++;
                lines = splitLines(text, numLines);
                // splitLines returns fewer lines when the text lacks spaces, and more lines cannot
                // do better.
                if (lines.length < numLines) { //Not enough spaces for this solution
                    searching = false;
                    break;
                }
                bounds = new Rect[lines.length];
                boolean solution = true;
                for (int i = 0; i < lines.length; i++) {
                    bounds[i] = measureText(lines[i], textSize);
                    if (bounds[i].width() > pxMaxSize) {
                        solution = false;
                    }
                }

                if (solution) {
                    searching = false;
                    done = true;
                }

            }

            //We could not find a solution with the longest line, decrease the font size so that it fits in the longest line
            if (!done) {
                // "Longest" is by character count, not measured width.
                String longestLine = longestLine(lines);
                textSize = fitTextSize(pxMaxSize, longestLine);

                bounds = new Rect[lines.length];
                for (int i = 0; i < lines.length; i++) {
                    bounds[i] = measureText(lines[i], textSize);
                }
            }

        } else {
            lines = new String[]{text};
            bounds = new Rect[]{measureText(text, textSize)};
        }

        return new TextResult(textSize, lines, bounds);
    }

    /**
     * Count spaces in text to check whether it can potentially be divided into lines
     *
     * @param text to check
     * @return the number of spaces in the string
     */
    private static int countSpaces(String text) {
        char[] chars = text.toCharArray();
        int numSpaces = 0;
        for (char c : chars) {
            if (c == ' ')
                numSpaces++;
        }
        return numSpaces;
    }

    /**
     * The bitmap is 10% wider than the widest line, e.g. 200px gives 220px, and 5px taller than
     * the stacked lines. Lines are drawn at x = widest / 2, so drawers must centre-align.
     */
    public static Bitmap renderText(String text, float textSize, int maxWidth, int maxLines, TextDrawer textDrawer) {
        TextResult result = wrapText(text, textSize, maxWidth, maxLines);

        textSize = result.getTextSize();
        String[] lines = result.getLines();
        Rect[] bounds = result.getBounds();

        int lineHeight = textDrawer.getLineHeight(textSize);

        //Draw onto a bitmap 10% wider than the widest line
        int widest = maxWidth(bounds);
        widest += (int)(widest/100f * 10f);
        Bitmap output = Bitmap.createBitmap(widest,
                (bounds.length * lineHeight) + 5,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int height = 5;
        for (int i = 0; i < lines.length; i++) {
            // height() - bottom equals -top, so each line's glyph top lands on the running height.
            textDrawer.drawText(canvas, lines[i], widest / 2f, bounds[i].height() + height - bounds[i].bottom, textSize);
            height += lineHeight;
        }

        return output;
    }

    protected static Rect measureText(String text, float textSize) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Rect bound = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bound);
        return bound;
    }

    /**
     * Returns null for an empty array.
     */
    protected static String longestLine(String[] lines) {
        String longest = null;
        for (String line : lines) {
            if (longest == null || line.length() > longest.length()) {
                longest = line;
            }
        }
        return longest;
    }

    protected static int maxWidth(Rect[] bounds) {
        int maxWidth = 0;
        for (Rect bound : bounds) {
            if (bound.width() > maxWidth) {
                maxWidth = bound.width();
            }
        }
        return maxWidth;
    }

    /**
     * Measures at 48px and scales linearly. For example, a 240px-wide text fitting 120px gives 24.
     */
    protected static float fitTextSize(float pxMaxWidth, String text) {
        float textSize = 48;
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Rect bound = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bound);
        return pxMaxWidth * textSize / bound.width();
    }

    /**
     * Recurses with one line fewer until the text has at least numLines spaces. Each cut aims at
     * text.length() / numLines and takes the nearest space in the remaining text, checking left
     * before right.
     */
    protected static String[] splitLines(String text, int numLines) {
        int numSpaces = countSpaces(text);

        if (numSpaces < numLines) {
            return splitLines(text, numLines - 1);
        }

        List<String> lines = new ArrayList<>();
        text = text + "";
        String temp = text;
        if (numLines < 2) {
            lines.add(text);
        } else {
            for (int i = 1; i < numLines; i++) {
                int split = text.length() / numLines;
                int negPos = split + 1;
                int posPos = split;
                // search outwards from the split position for the nearest space
                while (true) {
                    negPos--;
                    posPos++;
                    if ((negPos >= 0) && (negPos < temp.length()) && (temp.charAt(negPos) == ' ')) {
                        split = negPos;
                        break;
                    }
                    if ((posPos < temp.length()) && (temp.charAt(posPos) == ' ')) {
                        split = posPos;
                        break;
                    }

                    // No space on either side, so it retries with one line fewer.
                    if ((negPos <= 0) && (posPos >= temp.length() - 1)) {
                        return splitLines(text, numLines - 1);
                    }
                }
                lines.add(temp.substring(0, split));
                temp = temp.substring(split + 1);
            }
            lines.add(temp);
        }
        return lines.toArray(new String[1]);
    }

    /**
     * Lines and bounds share indices, and the bounds are measured at textSize, which may be
     * smaller than requested.
     */
    protected static class TextResult {

        protected String[] lines;
        protected Rect[] bounds;
        protected float textSize;

        public TextResult(float textSize, String[] lines, Rect[] bounds) {
            this.lines = lines;
            this.bounds = bounds;
            this.textSize = textSize;
        }

        public float getTextSize() {
            return textSize;
        }

        public Rect[] getBounds() {
            return bounds;
        }

        public String[] getLines() {
            return lines;
        }
    }
}
