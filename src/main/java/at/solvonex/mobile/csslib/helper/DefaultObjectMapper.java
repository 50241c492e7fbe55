/*
 * Gives every caller the same preconfigured Jackson mapper, so JSON is read under one set of rules
 * everywhere.
 */
package at.solvonex.mobile.csslib.helper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The app's one Jackson mapper. Unknown fields are skipped, so the service may add fields and
 * stored files may hold read-only properties (written from getters) that have no setter.
 */
public class DefaultObjectMapper {
  /**
   * Built once when the class loads. Because the instance is shared, any later configure call on
   * it changes behaviour for every user.
   */
  private static final ObjectMapper INSTANCE = new ObjectMapper()
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  public static ObjectMapper getInstance() {
    return INSTANCE;
  }
}
