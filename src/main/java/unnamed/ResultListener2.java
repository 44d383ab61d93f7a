/*
 * Callback that receives a single string result.
 */
package unnamed;

public interface ResultListener2 {
    void onResult(String value);
}
