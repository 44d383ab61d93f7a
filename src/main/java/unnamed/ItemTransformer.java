/*
 * A single-method contract that maps one Item to another Item.
 */
package unnamed;

public interface ItemTransformer {
    Item transform(Item drawer);
}
