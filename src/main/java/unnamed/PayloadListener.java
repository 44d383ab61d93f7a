/*
 * Callback receiving an endpoint id with string payload, or raw bytes.
 */
package unnamed;

public interface PayloadListener extends BaseListener 
{
	void onPair(String endpointId, String payload);
	void onBytes(byte[] bytes);
}
