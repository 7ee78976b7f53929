/*
 * Declares a closeable reader that takes frames from a connection and hands each one to a Handler,
 * with one callback for each kind of frame: data, headers, stream reset, settings and their
 * acknowledgement, window updates, pings, go-away, push promises and priority. The handler is
 * passed to every readFrame call rather than stored, so one reader can feed different handlers
 * from call to call.
 */
package net.selnofen;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Reads frames and passes them to a {@link Handler}.
 */
public interface FrameReader extends Closeable {
    /*
     * Reads the connection preface.
     */
    public void readConnectionPreface() throws IOException;

    /*
     * Reads a frame and passes it to the given handler.
     */
    public boolean readFrame(Handler handler) throws IOException;

    public interface Handler {
        public void onData(boolean inFinished, int streamId, okio.BufferedSource source,
                           int length) throws IOException;

        public void onHeaders(boolean inFinished, boolean outFinished,
                              int streamId, int associatedStreamId, List<Header> headerBlock, StreamPriority priority);

        public void onRstStream(int stream, ErrorCode errorCode);

        public void onSettings(boolean clearPrevious, Settings settings);

        /**
         * The increment is a long, so it can hold values beyond the int range that the stream id
         * uses.
         */
        public void onWindowUpdate(int streamId, long windowSizeIncrement);

        public void onPing(boolean ack, int payload1, int payload2);

        public void onGoAway(int lastGoodStreamId, ErrorCode errorCode, okio.ByteString debugData);

        public void onPushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders);

        public void onPriority(int streamId, int associatedStreamId, int weight, boolean exclusive);

        public void onSettingsAck();
    }
}
