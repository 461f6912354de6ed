package app.metadata;

import app.resources.ResourceLoader;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ResourceStreamLoader implements ResourceLoader {
  public static final Logger LOGGER = Logger.getLogger(ResourceStreamLoader.class.getName());

  @Override
  public InputStream load(final String name) {
    InputStream is = ResourceStreamLoader.class.getResourceAsStream(name);
    if (is == null) {
      LOGGER.log(Level.WARNING, "File " + name + " not found");
    }
    return is;
  }
}
