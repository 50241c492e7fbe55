/*
 * Static file helpers that map a Location (INTERNAL, or EXTERNAL; null counts as INTERNAL) to the
 * app's files or cache directory through the Context, then build File objects under it for
 * copying, creating, deleting, existence checks and Java object serialization. Most public methods
 * are thin overloads that turn a name plus Location, a directory string or a plain path into a
 * File, and then hand it to one core method per operation, such as copyFile(File, File),
 * deleteRecursive, loadFromFile(File) or saveToFile(Object, File). Copy, delete, load and save
 * failures surface as PersistenceProviderException wrapping the cause. Directory creation, lookups
 * and existence checks report problems by returning null or false instead. Streams opened here are
 * released in finally blocks through close, which logs and swallows close errors.
 */
package at.solvonex.mobile.csslib.provider.persistence;

import android.content.Context;

import at.solvonex.mobile.csslib.helper.MemoryHelper;
import at.solvonex.mobile.csslib.log.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * A persistence provider that allows to store files on the external and
 * internal memory of an android device.
 * 
 */
public class PersistenceProvider {
  /** The log tag for logging */
  private static final String LOG_TAG = PersistenceProvider.class
      .getSimpleName();

  /** The default location for storing data in. */
  private static final Location DEFAULT_LOCATION = Location.INTERNAL;

  /**
   * Exception that can be thrown by the {@link PersistenceProvider}
   * 
   */
  public static class PersistenceProviderException extends Exception {

    /**
     * Fixed value, so serialized instances of this exception stay readable as long as the class
     * shape stays compatible.
     */
    private static final long serialVersionUID = 6119452271713773405L;

    /**
     * Constructs a new {@link PersistenceProviderException} for a given
     * exception message.
     * 
     * @param exception
     *          The exception message
     */
    public PersistenceProviderException(final String exception) {
      super(exception);
    }

    /**
     * Constructs a new {@link PersistenceProviderException} for a given
     * {@link Throwable}
     * 
     * @param throwable
     *          The encountered {@link Throwable}
     */
    public PersistenceProviderException(final Throwable throwable) {
      super(throwable);
    }

    /**
     * Constructs a new {@link PersistenceProviderException} for a given
     * exception message and an encountered {@link Throwable}
     * 
     * @param exception
     *          The exception message
     * @param throwable
     *          The encountered {@link Throwable}
     */
    public PersistenceProviderException(final String exception, final Throwable throwable) {
      super(exception, throwable);
    }
  }

  /**
   * Enum for locations a data can be stored in.
   * 
   */
  public static enum Location {
    /**
     * INTERNAL resolves to getFilesDir or getCacheDir. EXTERNAL resolves to the external variants
     * only while MemoryHelper.externalMemoryAvailable() is true; otherwise the directory is null,
     * and each caller must cope with that.
     */
    INTERNAL, EXTERNAL
  }

  /**
   * closes a closeable (for example a file stream)
   * 
   * @param closeable
   *          The closeable that should be closed
   */
  public static void close(final Closeable closeable) {
    // A null argument is a no-op. Any exception from close is only logged as a warning, so a
    // finally block can close several streams in a row without one failure skipping the rest.
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (final Exception e) {
      Log.w(LOG_TAG, "Closing of closable failed!", e);
    }
  }

  /**
   * Copies a <code>File</code> into another<code>File</code>.
   * 
   * @param fromFile
   *          The <code>File</code> that should be copied.
   * @param toFile
   *          The <code>File</code> where the Object should be copied to.
   * @throws PersistenceProviderException
   *           If copying of the file failed
   */
  public static void copyFile(final File fromFile, final File toFile)
      throws PersistenceProvider.PersistenceProviderException {
    InputStream input = null;
    OutputStream output = null;
    try {
      // If either File is null or the source does not exist, nothing is copied and no exception is
      // thrown, so the caller sees the same outcome as a successful copy.
      if ((fromFile != null) && (toFile != null) && fromFile.exists()) {
        // need to make sure path exists
        if (toFile.getParentFile() != null) {
          // The mkdirs result is ignored. If the parent cannot be created, the FileOutputStream
          // constructor below fails, and that failure is reported as PersistenceProviderException.
          toFile.getParentFile().mkdirs();
        }

        input = new FileInputStream(fromFile);
        // FileOutputStream opens in overwrite mode, so an existing target is truncated before any
        // byte is copied.
        output = new FileOutputStream(toFile);
        copyFile(input, output);
      }
    } catch (final Exception e) {
      // Every failure, including an IOException from the stream copy, is logged at debug level
      // only and then wrapped with a fixed message.
      Log.d(PersistenceProvider.class, "Copy file failed.", e);
      throw new PersistenceProviderException("Copy file failed.", e);
    } finally {
      // Input is closed before output. close never throws, so both calls run even if the first
      // close fails.
      close(input);
      close(output);
    }
  }

  /**
   * copies a <code>File</code> from one directory/path to another
   * 
   * @param fromFilename
   *          The name of the Source <code>File</code>
   * @param fromLocation
   *          The location of the Source <code>File</code>
   * @param toFilename
   *          The name of the Destination <code>File</code>
   * @param toLocation
   *          The location of the Destination <code>File</code>
   * @param context
   *          context
   * 
   * @throws PersistenceProviderException
   *           If saving the resource failed
   */
  public static void copyFile(final String fromFilename, final Location fromLocation,
      final String toFilename, final Location toLocation, final Context context)
      throws PersistenceProviderException {

    try {
      // Both directories are resolved first. An EXTERNAL location without available external
      // memory yields null, and the copy is then skipped without an error.
      final File fromDirectory = getDirectory(fromLocation, context);
      final File toDirectory = getDirectory(toLocation, context);

      // paths must be okay for copy to work
      if ((fromFilename != null) && (toFilename != null) && (fromDirectory != null)
          && (toDirectory != null)) {
        // okay we're all set
        final File fromFile = new File(fromDirectory, fromFilename);
        final File toFile = new File(toDirectory, toFilename);

        // The File overload throws its own PersistenceProviderException. The catch below wraps it
        // again, so the real cause sits two levels down in the cause chain.
        copyFile(fromFile, toFile);
      }

    } catch (final Exception e) {
      Log.d(PersistenceProvider.class, "Copy file failed.", e);
      throw new PersistenceProviderException("Copy file failed.", e);
    } finally {
      close(null);
      close(null);
    }
  }

  /**
   * Gets a data from an {@link InputStream} and copies it to an
   * {@link OutputStream}.
   *
   * @param is
   *          The {@link InputStream} where the data should be fetched from
   * @param os
   *          The {@link OutputStream} where the data should be copied to
   * @throws IOException
   *           If copying of streams failed
   */
  private static void copyFile(final InputStream is, final OutputStream os) throws IOException {
    // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read. A
    // 2348-byte file goes out as 1024, 1024 and then 300 bytes. Neither stream is closed here; the
    // caller owns both.
    final byte[] buffer = new byte[1024];
    int length;
    while ((length = is.read(buffer)) != -1) {
      os.write(buffer, 0, length);
    }
  }

  /**
   * creates a <code>Directory</code> at given location
   * 
   * @param moduleFolder
   *          The name of the <code>Directory</code> that should be created
   * @param location
   *          The location where the <code>Directory</code> should be created
   * @param context
   *          context
   * @return The created <code>Directory</code>
   */
  public static File createDirectory(final String moduleFolder, final Location location,
      final Context context) {

    // When the location cannot be resolved, the directory is null, and new File(null,
    // moduleFolder) uses moduleFolder on its own. A null moduleFolder makes the File constructor
    // throw NullPointerException, which the catch below turns into a null result.
    final File directory = getDirectory(location, context);

    File ret = null;

    try {
      final File newDir = new File(directory, moduleFolder);
      // Any exception is logged and leaves ret as null, which is the same result as a directory
      // that could not be made.
      ret = createDirectory(newDir);
    } catch (final Exception e) {
      Log.w(LOG_TAG, "Creating directory failed!", e);
    }
    return ret;
  }

  /**
   * creates a <code>Directory<code>
   *
   * @param moduleFolder
   *          The <code>File</code> representing the <code>Directory</code>
   * @return returns the created <code>Directory</code>
   */
  public static File createDirectory(final File moduleFolder) {
    File ret = null;

    if (moduleFolder != null) {
      // create dir / mkdir returns true/false
      moduleFolder.mkdir();

      // mkdir creates only the last path segment, so missing parents make it fail. Success is
      // judged by isDirectory instead of the mkdir result: an already existing directory is still
      // returned, while an existing plain file with that name gives null.
      if (moduleFolder.isDirectory()) {
        ret = moduleFolder;
      }
    }
    return ret;
  }

  /**
   * creates a <code>Directory</code> at the given path
   *
   * @param path
   *          The path of the <code>Directory</code> that should be created
   * @return returns the created <code>Directory</code>
   */
  public static File createDirectory(final String path) {
    // A null path makes the File constructor throw NullPointerException here; nothing catches it.
    return createDirectory(new File(path));
  }

  /**
   * deletes a <code>Directory</code> at a given <code>Location</code>.
   * 
   * @param moduleFolder
   *          the name of the folder to delete
   * @param location
   *          The location where the <code>Directory</code> is located in.
   * @param context
   *          context
   * @throws PersistenceProviderException
   *           If this method could not finish work.
   */
  public static void deleteDirectory(final String moduleFolder, final Location location,
      final Context context) throws PersistenceProviderException {

    // A null directory (EXTERNAL unavailable) makes the two-argument overload do nothing, so no
    // exception is raised.
    final File directory = getDirectory(location, context);

    deleteDirectory(directory, moduleFolder);
  }

  /**
   * Deletes a <code>Directory<code> from a given <code>Directory</code>.
   * 
   * @param directory
   *          The directory to delete from
   * @param moduleFolder
   *          The name of the directory to delete
   * @throws PersistenceProviderException
   *           If this method could not finish work.
   */
  public static void deleteDirectory(final File directory, final String moduleFolder)
      throws PersistenceProviderException {
    try {
      if (directory != null) {
        // A null moduleFolder throws NullPointerException, which the catch below wraps as
        // PersistenceProviderException.
        final File newDir = new File(directory, moduleFolder);

        // deleteRecursive returns true for a target that does not exist, so deleting a missing
        // folder succeeds quietly. Only a partial or failed deletion reaches the throw.
        if (!deleteRecursive(newDir)) {
          // This exception is caught by the catch below and wrapped a second time.
          throw new PersistenceProviderException(
              "Deleting folder failed while trying to delete recursive");
        }

      }
    } catch (final Exception e) {
      Log.e(LOG_TAG, "Deleting folder failed", e);
      throw new PersistenceProviderException("Deleting folder failed", e);
    }
  }

  /**
   * Deletes a <code>Directory<code> at the given path.
   *
   * @param path
   *          The path of the directory to delete
   * @throws PersistenceProviderException
   *           If this method could not finish work.
   */
  public static void deleteDirectory(final String path) throws PersistenceProviderException {
    final File directory = new File(path);
    try {
      // The File was built outside the try, so a null path throws NullPointerException unwrapped.
      // Failures inside the try are wrapped, as in the two-argument overload.
      if (!deleteRecursive(directory)) {
        throw new PersistenceProviderException(
            "Deleting folder failed while trying to delete recursive");
      }
    } catch (final Exception e) {
      Log.e(LOG_TAG, "Deleting folder failed", e);
      throw new PersistenceProviderException("Deleting folder failed", e);
    }
  }

  /**
   * deletes a <code>File</code> from a given <code>Directory</code>.
   * 
   * @param directory
   *          the <code>Directory</code> where the <code>File</code> is located in.
   * @param file
   *          the name of the <code>File</code> that should be deleted
   * @throws PersistenceProviderException
   *           If this method could not finish work.
   */
  public static void deleteFile(final File directory, final String file)
      throws PersistenceProviderException {
    // No null check on directory. A null directory makes the File constructor use the name alone.
    final File newFile = new File(directory, file);
    deleteFile(newFile);
  }

  /**
   * deletes a <code>File</code> at a given <code>Location</code>
   * 
   * @param file
   *          the name of the <code>File</code> that should be deleted
   * @param location
   *          the <code>Location</code> where the <code>File</code> is located at
   * @param context
   *          context
   * @throws PersistenceProviderException
   *           If this method could not finish work.
   */
  public static void deleteFile(final String file, final Location location, final Context context)
      throws PersistenceProviderException {
    // Like the other Location-based methods, an unavailable EXTERNAL directory comes back as null
    // before the delete runs.
    final File directory = getDirectory(location, context);
    deleteFile(directory, file);
  }

  /**
   * deletes a <code>File</code> from a given Path
   * 
   * @param filePath
   *          the path where the <code>File</code> is located at
   * @throws PersistenceProviderException
   *           If this method could not finish work.
   */
  public static void deleteFile(final String filePath) throws PersistenceProviderException {
    // A null path is ignored without an exception.
    if (filePath != null) {
      final File newFile = new File(filePath);
      deleteFile(newFile);
    }
  }

  /**
   * deletes a file from a given absolute Path.
   * 
   * @param file
   *          The File that should be deleted
   * @throws PersistenceProviderException
   *           If file could not be deleted
   */
  public static void deleteFile(final File file) throws PersistenceProviderException {
    if (file != null) {
      // File.delete returns false both for a missing file and for a non-empty directory, so both
      // cases throw here. This differs from deleteRecursive, which treats a missing target as
      // success.
      if (!file.delete()) {
        throw new PersistenceProviderException("File could not be deleted");
      }
    }
  }

  /**
   * recursively deletes a <code>Directory</code>
   * 
   * @param fileOrDirectory
   *          The <code>File</code> or <code>Directory</code> that should be deleted.
   * @return <code>true</code> if deletion was successful, <code>false</code> otherwise.
   */
  public static boolean deleteRecursive(final File fileOrDirectory) {

    // A null or missing target counts as already deleted, which keeps repeated deletions from
    // failing.
    if ((fileOrDirectory == null) || !fileOrDirectory.exists()) {
      return true;
    }

    boolean success = true;

    // Children are removed depth-first before their parent, because File.delete refuses a
    // non-empty directory.
    if (fileOrDirectory.isDirectory()) {
      for (final File child : fileOrDirectory.listFiles()) {
        // After the first failed child, the loop keeps iterating but deletes nothing more, and the
        // directory itself is kept. With children a, b and c where b fails: a is gone, b and c
        // remain, and the method returns false.
        if (success) {
          // nur loeschen wen bis jetzt alles geklappt hat
          success = deleteRecursive(child);
        }
      }
    }

    // nur wen bis jetzt kein fehler auftrat loesche das aktuelle objekt
    if (success) {
      // Reached only when every child was removed, or when the target is a plain file.
      success = fileOrDirectory.delete();
    }

    return success;
  }

  /**
   * Checks if the file at the given <code>Location</code> <code>exist</code>s.
   * 
   * @param file
   *          The filename of the <code>File</code>
   * @param location
   *          the <code>Location</code> where the <code>File</code> should be located at
   * @param context
   *          context
   * @return <code>true</code> if file exist and <code>false</code> if not.
   */
  public static boolean fileExists(final String file, final Location location,
      final Context context) {

    // If the location cannot be resolved, the result is false rather than an exception.
    final File directory = getDirectory(location, context);

    boolean retBool = false;
    if (directory != null) {
      final File retFile = new File(directory, file);
      retBool = retFile.exists();
    }
    return retBool;
  }

  /**
   * Checks if the file at the given path <code>exist</code>s.
   * 
   * @param path
   *          the absolute path of the <code>File</code>
   * @return <code>true</code> if file exist and <code>false</code> if not.
   */
  public static boolean fileExists(final String path) {
    // A null path throws NullPointerException from the File constructor.
    final File file = new File(path);
    return file.exists();
  }

  /**
   * Gets the absolute Path to the file at the given <code>Location</code>
   * <br>
   * Only if file exists.
   * 
   * @param file
   *          The filename of the <code>File</code>
   * @param location
   *          the <code>Location</code> where the <code>File</code> should be located at
   * @param context
   *          context
   * @return The absolute Path (only if <code>File</code> exist - otherwise {@code null})
   */
  public static String getAbsolutePathFromExistingFile(final String file, final Location location,
      final Context context) {
    // getFile gives null when the location's directory is unavailable. A path is returned only
    // when the file is actually on disk.
    final File existingFile = getFile(file, location, context);
    String path = null;
    if ((existingFile != null) && existingFile.exists()) {
      path = existingFile.getAbsolutePath();
    }
    return path;
  }

  /**
   * Gets the absolute Path to the file at the given <code>Location</code>
   * <br>
   * Also returns the path, if file does not exists.
   * 
   * @param file
   *          The filename of the <code>File</code>
   * @param location
   *          the <code>Location</code> where the <code>File</code> should be located at
   * @param context
   *          context
   * @return The absolute Path or {@code null} if the directory could not be resolved
   */
  public static String getAbsolutePathFromFile(final String file, final Location location,
      final Context context) {
    // Unlike getAbsolutePathFromExistingFile, this returns the path even for a missing file; null
    // means only that the directory could not be resolved.
    final File existingFile = getFile(file, location, context);
    String path = null;
    if (existingFile != null) {
      path = existingFile.getAbsolutePath();
    }
    return path;
  }

  /**
   * gets a File from the specified path, if it exists.
   * 
   * @param path
   *          the absolute path of the <code>File</code>
   * @return the <code>File</code> that was requested
   */
  public static File getExistingFile(final String path) {
    final File file = new File(path);
    // Returns the File only when something exists at the path; otherwise returns null.
    return (file != null && file.exists()) ? file : null;
  }

  /**
   * gets a <code>File</code> from the specified directory, if it exists.
   *
   * @param dir
   *          Am absolute path to a directory
   * @param filename
   *          The name of the file
   * @return the <code>File</code> that was requested or <code>null</code> if file doesn't exists
   */
  public static File getExistingFile(final String dir, final String filename) {
    final File file = new File(dir, filename);
    // The result may also be a directory, because exists does not tell files and directories
    // apart.
    return file.exists() ? file : null;
  }

  /**
   * gets a <code>File</code> from the specified directory.
   *
   * @param dir
   *          Am absolute path to a directory
   * @param filename
   *          The name of the file
   * @return the <code>File</code> that was requested
   */
  public static File getFile(final String dir, final String filename) {
    // No existence check is made, so the returned File may point at nothing.
    return new File(dir, filename);
  }

  /**
   * Gets the <code>File</code> at the given <code>Location</code>
   * 
   * @param file
   *          The filename of the <code>File</code>
   * @param location
   *          the <code>Location</code> where the <code>File</code> should be located at
   * @param context
   *          context
   * @return the <code>File</code> that was requested
   */
  public static File getFile(final String file, final Location location, final Context context) {
    // A null directory gives null here instead of a File built from the name alone, unlike the
    // load, save and delete overloads.
    final File directory = getDirectory(location, context);

    return (directory != null) ? new File(directory, file) : null;
  }

  /**
   * gets the <code>Directory</code> at cacheDir or externalCacheDir, whichever location is
   * requested.
   * 
   * @param location
   *          The <code>Location</code> where the Cache <code>Directory</code> should be <br>
   *          If <code>null</code> internal is default
   * @param context
   *          context
   * @return the Cache <code>Directory</code>
   */
  private static File getTempDirectory(final Location location, final Context context) {

    // The same null-defaults-to-INTERNAL rule as getDirectory, applied to the cache directories.
    Location loc = location;
    if (loc == null) {
      loc = DEFAULT_LOCATION;
    }

    File directory = null;
    switch (loc) {

    case INTERNAL:
      // Cache directory contents may be removed by the system when storage runs low, so only
      // re-creatable data belongs here.
      directory = context.getCacheDir();
      break;
    case EXTERNAL:
      // Without external memory, directory stays null, and getTempFile then returns null.
      if (MemoryHelper.externalMemoryAvailable()) {
        directory = context.getExternalCacheDir();
      }
      break;
    // Not reached, because both Location constants are handled above.
    default:
      break;
    }

    return directory;
  }

  /**
   * gets a temp <code>File</code> from the given Location.
   * 
   * @param tmpFile
   *          the name of the <br>
   *          <code>File</code> that should be read
   * @param location
   *          's Cache <code>Directory</code> the file should be retrieved from.
   * @param context
   *          context
   * @return the temp <code>File</code> from the <code>Location</code><br>
   *         may be <code>null</code> if directory could not be resolved.
   */
  public static File getTempFile(final String tmpFile, final Location location,
      final Context context) {
    // The only caller of getTempDirectory. The name is resolved inside the cache directory, not
    // the files directory.
    final File directory = getTempDirectory(location, context);
    return (directory != null) ? new File(directory, tmpFile) : null;
  }

  /**
   * loads an <code>Object</code> from a specified <code>File</code>, that has been serialized
   * 
   * @param file
   *          The filename of the <code>File</code> that should be loaded
   * @param location
   *          The <code>Location</code> where the <code>File</code> is located at
   * @param context
   *          context
   * @return the <code>Object</code> that has been serialized
   * @throws PersistenceProviderException
   *           If loading of Object failed
   */
  public static Object loadFromFile(final String file, final Location location,
      final Context context) throws PersistenceProviderException {

    // An unresolved location passes a null directory on, so the file name is then resolved on its
    // own.
    final File directory = getDirectory(location, context);

    return loadFromFile(directory, file);
  }

  /**
   * loads an <code>Object</code> from a specified <code>File</code>, that has been serialized
   * 
   * @param directory
   *          The <code>Directory</code> where this method should search for the file
   * @param file
   *          The filename of the <code>File</code>
   * @param context
   *          context
   * @return the <code>Object</code> that has been serialized
   * @throws PersistenceProviderException
   *           If loading of Object failed
   */
  public static Object loadFromFile(final String directory, final String file,
      final Context context) throws PersistenceProviderException {
    // The directory string is wrapped in a File and handed to the File-based overload, which does
    // the actual lookup.
    return loadFromFile(new File(directory), file);
  }

  /**
   * loads an <code>Object</code> from a <code>File</code>, that has been serialized
   * 
   * @param directory
   *          The <code>Directory</code> where this method should search for the file
   * @param file
   *          The filename of the <code>File</code>
   * @return the <code>Object</code> that has been serialized
   * @throws PersistenceProviderException
   *           If loading of Object failed
   */
  public static Object loadFromFile(final File directory, final String file)
      throws PersistenceProviderException {
    return loadFromFile(new File(directory, file));
  }

  /**
   * loads an <code>Object</code> from a <code>File</code>, that has been serialized
   * 
   * @param path
   *          The path to the <code>File</code>
   * @return the <code>Object</code> that has been serialized
   * @throws PersistenceProviderException
   *           If loading of Object failed
   */
  public static Object loadFromFile(final String path) throws PersistenceProviderException {
    return loadFromFile(new File(path));
  }

  /**
   * loads an <code>Object</code> from a <code>File</code> that has been serialized
   * 
   * @param file
   *          The <code>File</code> that should be loaded from
   * @return the <code>Object</code> that has been serialized
   * @throws PersistenceProviderException
   *           If loading of Object failed
   */
  public static Object loadFromFile(final File file) throws PersistenceProviderException {
    // A null file returns null, and so does a missing file, because object stays null. Callers
    // therefore cannot tell a missing file from a stored null reference.
    FileInputStream fis = null;
    ObjectInputStream ois = null;
    try {
      if (file != null) {
        Object object = null;

        try {
          final String filename = file.getName();
          Log.d(PersistenceProvider.class, "Loading object from file with name " + filename);

          if (file.exists()) {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // readObject rebuilds the whole serialized object graph. Unknown or changed classes
            // and corrupt data throw, and the catch below wraps every such failure. The caller
            // must cast the returned Object.
            object = ois.readObject();
          }
        } catch (final Exception e) {
          Log.w(LOG_TAG, "Loading object from file failed.", e);
          // The exception is wrapped with only the cause and no message of its own.
          throw new PersistenceProviderException(e);
        }
        // Returning from inside the try still runs the finally block, so the streams are closed on
        // every exit path.
        return object;
      } else {
        return null;
      }
    } finally {
      // If the ObjectInputStream constructor fails on a bad stream header, ois stays null, and
      // only the second call closes the file. When ois was created, closing it also closes fis,
      // and the second close does nothing.
      close(ois);
      close(fis);
    }
  }

  /**
   * saves an <code>Object</code> to a <code>File</code>, that can later be deserialized<br>
   * If the File existed previously, the old data is overwritten.
   * 
   * @param object
   *          The <code>Object</code> that should be serialized
   * @param absolutePath
   *          The absolute Path to store the <code>Object</code> at
   * @throws PersistenceProviderException
   *           If saving of Object failed
   */
  public static void saveToFile(final Object object, final String absolutePath)
      throws PersistenceProviderException {
    // The string path is turned into a File and saved through the core overload.
    saveToFile(object, new File(absolutePath));
  }

  /**
   * saves an <code>Object</code> to a <code>File</code> in the given directory, that
   * can later be deserialized<br>
   * If the File existed previously, the old data is overwritten.
   * 
   * @param object
   *          The <code>Object</code> that should be serialized
   * @param directory
   *          The <code>Directory</code> to store the <code>Object</code> at
   * @param filename
   *          The filename of the <code>File</code>
   * @param context
   *          context
   * @throws PersistenceProviderException
   *           If saving of Object failed
   */
  public static void saveToFile(final Object object, final String directory, final String filename,
      final Context context) throws PersistenceProviderException {
    // The directory string and file name are joined into one File for the core save method.
    saveToFile(object, new File(directory), filename);
  }

  /**
   * saves an <code>Object</code> to a <code>File</code> in the given location,
   * that can later be deserialized<br>
   * If the File existed previously, the old data is overwritten.
   * 
   * @param object
   *          The <code>Object</code> that should be serialized
   * @param filename
   *          The filename of the <code>File</code>
   * @param location
   *          The <code>Location</code> to store the <code>Object</code> at
   * @param context
   *          context
   * @throws PersistenceProviderException
   *           If saving of Object failed
   */
  public static void saveToFile(final Object object, final String filename,
      final Location location, final Context context) throws PersistenceProviderException {
    // An unresolved location passes a null directory, so the file name is then used on its own.
    saveToFile(object, getDirectory(location, context), filename);
  }

  /**
   * saves an <code>Object</code> to a <code>File</code> in the given directory, that can later be deserialized<br>
   * If the File existed previously, the old data is overwritten.
   * 
   * @param object
   *          The <code>Object</code> that should be serialized
   * @param directory
   *          The directory where the file should be saved.
   * @param filename
   *          The filename of the <code>File</code>
   * @throws PersistenceProviderException
   *           If saving of Object failed
   */
  public static void saveToFile(final Object object, final File directory, final String filename)
      throws PersistenceProviderException {
    // The File is built from the directory and name, then handed to the core save overload.
    saveToFile(object, new File(directory, filename));
  }

  /**
   * saves an <code>Object</code> to a <code>File</code>, that can later be deserialized<br>
   * If the File existed previously, the old data is overwritten.
   * 
   * @param object
   *          The <code>Object</code> that should be serialized
   * @param file
   *          The <code>File</code> to store the <code>Object</code> at
   * @throws PersistenceProviderException
   *           If saving of Object failed
   */
  public static void saveToFile(final Object object, final File file)
      throws PersistenceProviderException {
    // A null file is ignored silently; no exception is thrown and nothing is written.
    ObjectOutputStream oos = null;
    try {
      if (file != null) {
        final String filename = file.getName();
        Log.d(PersistenceProvider.class, "Saving object to file with name " + filename);

        try {
          // need to make sure parent folder exists
          if (file.getParentFile() != null) {
            // mkdirs creates every missing parent. Its result is ignored, so a failure shows up
            // when the stream is opened below.
            file.getParentFile().mkdirs();
          }
          // Opening FileOutputStream truncates any existing file at once. A writeObject that then
          // fails, for example on a non-Serializable member, leaves an empty or partial file
          // behind.
          oos = new ObjectOutputStream(new FileOutputStream(file));
          // The object and everything it references must be Serializable. A null object writes a
          // null reference, which loadFromFile later reads back as null.
          oos.writeObject(object);
          // Closed here, so a failure to write the last buffered bytes is reported as well.
          oos.close();
        } catch (final Exception e) {
          // Every failure is logged as a warning and wrapped as PersistenceProviderException with
          // only the cause.
          Log.w(LOG_TAG, "Saving object to file failed.", e);
          throw new PersistenceProviderException(e);
        }
      }

    } finally {
      // After a successful explicit close this call does nothing more. It matters when an
      // exception skipped the close inside the try.
      close(oos);
    }
  }

  /**
   * gets the <code>Directory</code> at filesDir or externalFilesDir, whichever location is
   * requested.
   * 
   * @param location
   *          The <code>Location</code> where the Files <code>Directory</code> should be <br>
   *          If <code>null</code> internal is default
   * @param context
   *          context
   * @return the Files <code>Directory</code> or <code>null</code> if <code>Directory</code> not available.
   */
  private static File getDirectory(final Location location, final Context context) {

    // A null location falls back to DEFAULT_LOCATION, which is INTERNAL.
    Location loc = location;
    if (loc == null) {
      loc = DEFAULT_LOCATION;
    }

    File directory = null;
    switch (loc) {

    case INTERNAL:
      // App-private internal storage, available whenever a Context is.
      directory = context.getFilesDir();
      break;
    case EXTERNAL:
      if (MemoryHelper.externalMemoryAvailable()) {
        // Passing null asks for the top-level app-specific external directory instead of a typed
        // subfolder.
        directory = context.getExternalFilesDir(null);
      }
      break;
    default:
      break;
    }

    // This can be null for EXTERNAL, and every public caller either checks for null or passes the
    // value on to a File constructor.
    return directory;
  }
}
