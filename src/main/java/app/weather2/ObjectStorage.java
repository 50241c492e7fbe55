/*
 * Contract for saving objects under a file name and loading them back by type.
 */
package app.weather2;

import com.fasterxml.jackson.core.type.TypeReference;

public interface ObjectStorage {
    void save(Object object, final String fileName);

    Object load(TypeReference<?> type, final String fileName);
}
