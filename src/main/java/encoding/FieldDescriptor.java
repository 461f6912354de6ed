/*
 * Pairs a field name with a class-keyed property map and gives it value semantics: two descriptors
 * are equal and hash alike when both name and map are equal.
 */
package encoding;

import java.util.Collections;
import java.util.Map;

/** A named field together with its properties. */
public final class FieldDescriptor {
  public final String name;
  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /** A field with the name {@code name}. */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;
    // Calls methods on this descriptor's name and map, so neither may be null; two of("id")
    // results are equal, both holding an empty map.
    return (this.name.equals(that.name)) && (this.properties.equals(that.properties));
  }

  @Override
  public final int hashCode() {
    int result = name.hashCode() * 31;
    result = result + properties.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    // Prints only the property values, not their class keys.
    return "FieldDescriptor{"
        + "name=" + name + ", "
        + "properties=" + properties.values() + "}";
  }
}
