/*
 * Wraps a file upload body so that every chunk OkHttp writes is counted and reported to a
 * ProgressListener. writeTo routes the delegate's output through the counting sink built in
 * wrapSink. Each writeTo makes a new sink, so counters restart at zero on every write.
 */
package com.example.xhc.zijidedian.misc;

import okio.Sink;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {

    private RequestBody delegate;

    private ProgressListener progressListener;

    private okio.BufferedSink bufferedSink;

    public ProgressRequestBody(File file, ProgressListener listener) {
        MediaType mediaType = MediaType.parse("multipart/form-data");
        this.delegate = RequestBody.create(mediaType, file);
        // The listener is called on every write without a null check, so it must not be null.
        this.progressListener = listener;
    }


    private Sink wrapSink(Sink sink) {
        return new okio.ForwardingSink(sink) {
            long bytesWritten = 0;
            long totalBytes = 0;

            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read once, on the first write. A 3000-byte file written as 2048
                // then 952 bytes reports (2048, 3000, false) then (3000, 3000, true).
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                progressListener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        bufferedSink = okio.Okio.buffer(wrapSink(sink));
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes into the counting sink, so the final done call
        // happens before writeTo returns.
        bufferedSink.flush();
    }

    public interface ProgressListener {
        void onProgress(long uploadBytes, long totalBytes, boolean done);
    }

}
