/*
 * Supplies metadata streams by looking up a name as a classpath resource next to this class. A
 * missing resource is logged and returned as null, a value MetadataReader.readMetadata answers
 * with an empty list.
 */
package app.metadata;

import com.google.i18n.phonenumbers.MetadataLoader;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ResourceStreamLoader implements MetadataLoader {
  public static final Logger LOGGER = Logger.getLogger(ResourceStreamLoader.class.getName());

  @Override
  public InputStream loadMetadata(final String name) {
    // Class.getResourceAsStream resolves a name without a leading slash relative to this class's
    // package and one with a slash from the classpath root.
    InputStream is = ResourceStreamLoader.class.getResourceAsStream(name);
    if (is == null) {
      LOGGER.log(Level.WARNING, "File " + name + " not found");
    }
    return is;
  }
}
