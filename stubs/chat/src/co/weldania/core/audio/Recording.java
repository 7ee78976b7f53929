/*
 * Stands in for the chat core's audio recording (co.weldania.core, not served): a recorded voice
 * message handed to the audio message handler; no audio handler is set here.
 */
package co.weldania.core.audio;

import java.io.File;

public class Recording {
    public File file;
    public long durationMillis;
}
