/*
 * Wraps a stream of known length and turns every successful read into a running byte count. From
 * that count it derives a whole-number percentage. The listener is called only when that
 * percentage changes, with the extra object passed through unchanged.
 */
package at.solvonex.mobile.csslib.helper;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reports the percentage read (0..100) to its listener whenever it changes. Without a known
 * length (-1 or 0) nothing is reported.
 */
public class ProgressAwareInputStream extends FilterInputStream {
  public interface OnProgressListener {
    void onProgress(int percent, Object extra);
  }

  private final long length;
  private final Object extra;
  private long read;
  /**
   * Starts at -1 so that the first counted read is always reported, even when it comes to 0
   * percent.
   */
  private int lastPercent = -1;
  private OnProgressListener listener;

  public ProgressAwareInputStream(InputStream in, long length, Object extra) {
    super(in);
    this.length = length;
    this.extra = extra;
  }

  /**
   * Bytes read while no listener is set are not counted, so the percentage covers only what was
   * read after this call.
   */
  public void setOnProgressListener(OnProgressListener listener) {
    this.listener = listener;
  }

  @Override
  public int read() throws IOException {
    int b = super.read();
    // The end-of-stream value -1 is passed as -1, which count ignores; a real byte counts as one.
    count(b < 0 ? -1 : 1);
    return b;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    int n = super.read(b, off, len);
    count(n);
    return n;
  }

  private void count(int n) {
    // Skips end of stream (-1), zero-byte reads, an unknown length and a missing listener.
    if (n <= 0 || length <= 0 || listener == null) {
      return;
    }
    read += n;
    // Example: a length of 2048 with 1024 bytes read gives 50. If more bytes arrive than the
    // length promised, min keeps the result at 100.
    int percent = (int) Math.min(100, read * 100 / length);
    if (percent != lastPercent) {
      lastPercent = percent;
      listener.onProgress(percent, extra);
    }
  }
}
