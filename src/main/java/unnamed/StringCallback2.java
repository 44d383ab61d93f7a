/*
 * Single-method callback that receives one String result value.
 */
package unnamed;

public interface StringCallback2
{
    void onResult(String dataValue);
}
