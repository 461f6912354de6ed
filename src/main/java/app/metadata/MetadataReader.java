/*
 * Reads a count-prefixed run of PhoneMetadata records from a Java object stream into a list. The
 * stream is closed on every path: through the ObjectInputStream wrapper if it was created,
 * directly otherwise, with close failures only logged. I/O errors and a zero record count both
 * surface as IllegalStateException.
 */
package app.metadata;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;

/**
 * Reads a list of serialized metadata records from a stream.
 */
public final class MetadataReader {
  public static final Logger LOGGER = Logger.getLogger(MetadataReader.class.getName());

  public MetadataReader() {
  }

  /**
   * The argument is ignored; this behaves like the no-argument constructor.
   */
  public MetadataReader(int i) {
  }

  /**
   * @param is the InputStream. Can be null
   * @return the List of MetadataRecord. Never null. Empty if the stream is null
   */
  public final List readMetadata(final InputStream is) {
    if (is == null) {
      // Returns early without touching any stream, so the finally block is never reached with a
      // null stream.
      return Collections.EMPTY_LIST;
    }
    ObjectInputStream din = null;
    try {
      // The ObjectInputStream constructor reads the stream header; if that throws, din stays null
      // and the finally block closes the raw stream instead.
      din = new ObjectInputStream(is);
      ArrayList result = new ArrayList<>();
      // Records are not delimited, so this count must match the number written; a zero or negative
      // count leaves the list empty and triggers the exception below.
      int count = din.readInt();
      for (int i = 0; i < count; i++) {
        PhoneMetadata mr = new PhoneMetadata();
        mr.readExternal(din);
        result.add(mr);
      }
      if (result.isEmpty()) {
        // An empty result counts as a parse failure, unlike the null-stream case.
        throw new IllegalStateException("Empty metadata");
      }
      return result;
    } catch (IOException e) {
      throw new IllegalStateException("Unable to parse metadata file", e);
    } finally {
      if (din != null) {
        try {
          din.close();
        } catch (IOException e) {
          LOGGER.log(Level.WARNING, "Error closing input stream (ignored)", e);
        }
      } else {
        try {
          is.close();
        } catch (IOException e) {
          LOGGER.log(Level.WARNING, "Error closing input stream (ignored)", e);
        }
      }
    }
  }
}
