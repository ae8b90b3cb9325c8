package com.calnotec.basics.retrofit.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Network interceptor that reports download progress while the body is read. A download resumed
 * at startPoint reports absolute file positions: progress is startPoint plus the bytes read, and
 * total is startPoint plus the body length. An error body (a status outside 2xx) is not the file:
 * its progress is not reported.
 */
public class ProgressInterceptor implements Interceptor {

    private final long startPoint;
    private final ProgressListener listener;

    public ProgressInterceptor(long startPoint, ProgressListener listener) {
        this.startPoint = startPoint;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Error bodies pass through unwrapped, so the listener never counts an error page as file
        // bytes.
        if (!response.isSuccessful()) {
            return response;
        }
        // The new body reads from the original one, so progress is reported as the caller consumes
        // it, not here.
        return response.newBuilder()
                .body(new ProgressResponseBody(request, response.body()))
                .build();
    }

    private class ProgressResponseBody extends ResponseBody {

        private final Request request;
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(Request request, ResponseBody body) {
            this.request = request;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once. Every later source() call returns the same buffered source, so the read
            // count keeps running.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        // -1 marks the end of the body. That read still reports once, with done
                        // true.
                        boolean done = count == -1;
                        if (!done) {
                            read += count;
                        }
                        long length = body.contentLength();
                        // An unknown length (-1) uses the bytes read so far as the total:
                        // startPoint 1000 with 500 read gives 1500 of 1500.
                        long total = startPoint + (length == -1 ? read : length);
                        listener.onDownload(request, startPoint + read, total, done);
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
