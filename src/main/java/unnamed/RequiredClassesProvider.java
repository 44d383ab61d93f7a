/*
 * Provider base whose subclasses list their supported classes; the format defaults to null.
 */
package unnamed;

import java.util.Set;

public abstract class RequiredClassesProvider  extends BaseProvider {
    public abstract Set<Class<?>> getSupportedClasses();
    public FormatRegistry.Format getFormat() { return null; }
}
