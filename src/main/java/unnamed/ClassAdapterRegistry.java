/*
 * Maps classes to ClassAdapter instances and reports which classes are supported.
 */
package unnamed;

public interface ClassAdapterRegistry {
   boolean supportsClass(Class<?> clz);

   ClassAdapter getAdapter(Class<?> clz);
}
