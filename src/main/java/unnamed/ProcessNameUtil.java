/*
 * Finds the current process's name by reading its /proc cmdline entry and caches it in a static
 * field.
 */
package unnamed;

import android.os.StrictMode;

import com.google.android.gms.common.util.IOUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

public class ProcessNameUtil {
  public static String processName;
  public static int pid;

  @Nullable
  public static String getProcessName() {
    // A null result is not cached, so the next call reads the file again.
    if (processName == null) {
      if (pid == 0) {
        pid = android.os.Process.myPid();
      }
      processName = readCmdline(pid);
    }

    return processName;
  }

  @Nullable
  public static String readCmdline(int pid) {
    if (pid <= 0) {
      return null;
    }

    BufferedReader cmdlineReader = null;
    try {
      cmdlineReader = openReaderAllowingDiskReads("/proc/" + pid + "/cmdline");
      // cmdline separates arguments with NUL characters; trim drops trailing ones, since NUL is
      // below space.
      String cmdline = cmdlineReader.readLine();
      return cmdline == null ? null : cmdline.trim();
    } catch (IOException e) {
      // ignore: will return null.
    } finally {
      IOUtils.closeQuietly(cmdlineReader);
    }

    return null;
  }

  public static BufferedReader openReaderAllowingDiskReads(String procFile) throws IOException {
    // Disk reads are allowed only while the file is opened, and the old policy is restored even if
    // opening throws.
    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
    try {
      return new BufferedReader(new FileReader(procFile));
    } finally {
      StrictMode.setThreadPolicy(oldPolicy);
    }
  }
}
