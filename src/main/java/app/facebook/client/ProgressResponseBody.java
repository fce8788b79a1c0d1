package app.facebook.client;

import java.io.IOException;

import app.callback.Progress;

import l.f0;
import l.x;

import m.a0;
import m.m0;
import m.m_2;
import m.o_2;
import m.s;

/**
 * Forwards I() and D() to delegate, and reports the running byte count to progressListener while
 * the body is read.
 */
public class ProgressResponseBody extends f0 {
    public final f0 delegate;
    public final Progress progressListener;
    public o_2 bufferedSource;

    public ProgressResponseBody(f0 delegate, Progress progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    @Override
    public x I() {
        return delegate.I();
    }

    @Override
    public long D() {
        return delegate.D();
    }

    @Override
    public o_2 J() {
        // Wrapped once and cached, so repeated J() calls share one source and one running total.
        if (bufferedSource == null) {
            bufferedSource = a0.a(wrapWithProgress(delegate.J()));
        }

        return bufferedSource;
    }

    private m0 wrapWithProgress(m0 source) {
        return new s(source) {
            public long totalBytesRead = 0L;

            @Override
            public long c(m_2 sink, long byteCount) throws IOException {
                long bytesRead = super.c(sink, byteCount);
                // Returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // A -1 read adds nothing to the total; the third argument is true only on that
                // final read.
                progressListener.onProgress(totalBytesRead, delegate.D(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
