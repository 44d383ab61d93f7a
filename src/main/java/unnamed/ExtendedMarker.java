/*
 * Marker subtype of BaseInterface that adds no methods of its own.
 */
package unnamed;

public interface ExtendedMarker extends BaseInterface {
}
