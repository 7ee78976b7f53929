/*
 * Declares the writing side of a frame connection: each method emits one kind of frame, mostly
 * mirroring the reader's Handler callbacks, and flush pushes out pending output. flush, rstStream
 * and goAway declare no IOException, so implementations of those three cannot throw that checked
 * exception and must catch it or wrap it in an unchecked one.
 */
package net.selnofen;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Writes frames to a connection.
 */
public interface FrameWriter extends Closeable {

    void connectionPreface() throws IOException;

    void ackSettings(Settings peerSettings) throws IOException;

    void pushPromise(int streamId, int promisedStreamId,
                     List<Header> requestHeaders) throws IOException;


    void flush();

    void synStream(boolean outFinished, boolean inFinished, int streamId,
                   int associatedStreamId, List<Header> headerBlock) throws IOException;

    void rstStream(int streamId, ErrorCode errorCode);

    int maxDataLength();

    void settings(Settings okHttpSettings) throws IOException;

    void ping(boolean ack, int payload1, int payload2) throws IOException;

    void goAway(int lastGoodStreamId, ErrorCode errorCode, byte[] debugData);

    void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;

    void data(boolean outFinished, int streamId, okio.Buffer buffer,
              int byteCount) throws IOException;

}
