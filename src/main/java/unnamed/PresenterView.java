package unnamed;

/**
 * Asked first when a request fails for lack of a connection.
 */
public interface PresenterView {

    /**
     * Returns true when the failure was dealt with here; otherwise the callback's onFailure runs.
     */
    boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback, ViewContext viewContext);
}
