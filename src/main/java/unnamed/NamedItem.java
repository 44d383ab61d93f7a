/*
 * Extends Item with an accessor for the item's name.
 */
package unnamed;

public interface NamedItem extends Item {
    public String getName();
}
