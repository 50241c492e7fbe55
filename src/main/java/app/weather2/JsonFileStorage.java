/*
 * Persists objects as JSON files in the app's private files directory through a shared Jackson
 * ObjectMapper. save serializes the object and then writes the text to the named file; load reads
 * that file back into the requested type. Both methods are synchronized on the instance, so a save
 * and a load through the same storage never overlap. Failures are logged rather than thrown.
 */
package app.weather2;

import android.content.Context;

import at.solvonex.mobile.csslib.log.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class JsonFileStorage implements ObjectStorage {

    private static final String TAG = JsonFileStorage.class.getSimpleName();
    private Context context;
    private ObjectMapper mapper;

    public JsonFileStorage(Context context, ObjectMapper mapper) {
        this.context = context;
        this.mapper = mapper;
    }

    @Override
    public synchronized void save(Object object, final String fileName) {

        FileOutputStream stream = null;
        try {
            // Serializing before the file is opened means a mapping error leaves any existing file
            // untouched, since openFileOutput with MODE_PRIVATE replaces the file's contents.
            String json = mapper.writeValueAsString(object);
            stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            stream.write(json.getBytes());

        } catch (JsonProcessingException e) {
            Log.e(TAG, "Can't write WeatherLocation to JSON.", e);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Can't write WeatherLocation to JSON, because file is not found.", e);
        } catch (IOException e) {
            Log.e(TAG, "Can't write WeatherLocation JSON to file.", e);
        } finally {
            // The stream stays null when serialization or opening failed, so only a stream that
            // was actually opened gets closed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Can't close FileOutputStream.", e);
                }
            }
        }
    }

    @Override
    public synchronized Object load(TypeReference<?> type, final String filename) {
        // Stays null when the file does not exist or reading fails, so callers must handle a null
        // result.
        Object result = null;
        try {
            File settingsFile = new File(this.context.getFilesDir(), filename);
            if (settingsFile.exists()) {
                result = this.mapper.readValue(settingsFile, type);
            }
        } catch (JsonMappingException | JsonParseException e1) {
            Log.e(TAG, "Can't write WeatherLocation to JSON.", e1);
        } catch (IOException e2) {
            Log.e(TAG, "Can't load file with name:" + filename, e2);
        }
        return result;
    }
}
