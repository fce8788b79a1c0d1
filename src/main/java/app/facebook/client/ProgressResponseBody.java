package app.facebook.client;

import java.io.IOException;

import app.callback.Progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Forwards contentType() and contentLength() to delegate, and reports the running byte count to progressListener while
 * the body is read.
 */
public class ProgressResponseBody extends ResponseBody {
    public final ResponseBody delegate;
    public final Progress progressListener;
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody delegate, Progress progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Wrapped once and cached, so repeated source() calls share one source and one running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapWithProgress(delegate.source()));
        }

        return bufferedSource;
    }

    private Source wrapWithProgress(Source source) {
        return new ForwardingSource(source) {
            public long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // Returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // A -1 read adds nothing to the total; the third argument is true only on that
                // final read.
                progressListener.onProgress(totalBytesRead, delegate.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
