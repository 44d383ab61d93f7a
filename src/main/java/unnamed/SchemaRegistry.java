/*
 * Caches one Schema per class, built by a reflection-based factory the first time a class is asked
 * for, and shares them through a default instance.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {
  public final ConcurrentMap<Class<?>, Schema<?>> schemaCache = new ConcurrentHashMap<>();
  public final SchemaFactory schemaFactory;

  public static final SchemaRegistry DEFAULT = new SchemaRegistry();

  public SchemaRegistry() {
    this.schemaFactory = new ReflectionSchemaFactory();
  }

  public static SchemaRegistry getInstance() {
    return DEFAULT;
  }

  @SuppressWarnings("unchecked")
  public <T> Schema<T> schemaFor(Class<T> m) {
    Internal.checkNotNull(m, "messageType");
    Schema<T> schema = (Schema<T>) schemaCache.get(m);
    if (schema == null) {
      schema = schemaFactory.createSchema(m);
      Internal.checkNotNull(m, "messageType");
      Internal.checkNotNull(schema, "schema");
      // When two threads build a schema for the same class at once, putIfAbsent keeps whichever
      // was stored first and both callers return that one, so each class ends up with a single
      // schema.
      final Schema<?> previous =
          schemaCache.putIfAbsent(m, schema);
      if (previous != null) {
        return (Schema<T>) previous;
      }
    }
    return schema;
  }
}
