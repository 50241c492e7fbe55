/*
 * Stream utilities: a close that tolerates null and never throws, a reader that collects a whole
 * stream into a string line by line, and a wrapper that turns a string into an in-memory stream.
 * The platform default charset is used unless one is passed in.
 */
package at.solvonex.mobile.csslib.helper;

import at.solvonex.mobile.csslib.log.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StreamHelper {

  public static void close(Closeable closeable) {
    if (closeable != null) {
      try {
        // Exceptions are logged, not rethrown, so this can run in finally blocks without hiding
        // the original error.
        closeable.close();
      } catch (Exception e) {
        Log.w(StreamHelper.class, "Closing of closable failed!", e);
      }
    }
  }
  
  public static String convertStreamToString(InputStream is) {
    return convertStreamToString(is, Charset.defaultCharset());
  }
  
  public static String convertStreamToString(InputStream is, Charset charset) {
    String line = "";
    
    BufferedReader rd = new BufferedReader(new InputStreamReader(is, charset));
    StringBuilder total = new StringBuilder();
    
    try {
      while ((line = rd.readLine()) != null) {
          // Each line gets a newline, so "a\r\nb" reads back as "a\nb\n": line endings are
          // normalised and a final newline is added.
          total.append(line + '\n');
      }
    } catch (IOException ioe) {
      // A read error is logged and the text gathered so far is returned.
      Log.w(StreamHelper.class, null, ioe);
    } finally {
      // Closing the reader also closes the caller's stream.
      close(rd);
    }
    
    return total.toString();
  }
  
  public static InputStream convertStringToStream(String content) {
    return new ByteArrayInputStream(content.getBytes(Charset.defaultCharset()));
  }
}
