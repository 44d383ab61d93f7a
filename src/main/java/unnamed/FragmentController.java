/*
 * Abstract fragment controller. create binds a host that is both RequestData and FragmentHost to a
 * FragmentControllerImpl, using that host's own fragment manager.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class FragmentController {
  /** Returns a new controller bound to the given host. */
  public static <T extends RequestData & FragmentHost> FragmentController create(T host) {
    return new FragmentControllerImpl(host, host.getFragmentManager());
  }

  @Deprecated
  public abstract void dump(
      String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

  public abstract void dispatchCreate();
}
