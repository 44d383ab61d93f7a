package com.lanviza.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers questions about the app's processes through Android's own ActivityManager only (never
 * /proc, ps or the host's process table). The app's own process is never listed, so no caller can
 * act on it.
 */
public final class ProcessUtils {

    /** Set by the first call that is given a context; until then no process is listed. */
    public static Context context;

    private ProcessUtils() {
    }

    public static List<ActivityManager.RunningAppProcessInfo> otherProcesses() {
        List<ActivityManager.RunningAppProcessInfo> result = new ArrayList<>();
        Context c = context;
        if (c == null) {
            return result;
        }
        ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid != Process.myPid() && info.pid > 0) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /** The pids of the app's other processes. */
    public static List<String> listPids() {
        List<String> pids = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo info : otherProcesses()) {
            pids.add(String.valueOf(info.pid));
        }
        return pids;
    }

    /** Whether the process is one of the app's other processes and runs under the given uid. */
    public static boolean isOwnedBy(int pid, int uid) {
        for (ActivityManager.RunningAppProcessInfo info : otherProcesses()) {
            if (info.pid == pid) {
                return info.uid == uid;
            }
        }
        return false;
    }

    /** The comma-separated pids of the app's other processes with the same name as the given one, or null. */
    public static String getPidsOf(int pid) {
        String name = null;
        for (ActivityManager.RunningAppProcessInfo info : otherProcesses()) {
            if (info.pid == pid) name = info.processName;
        }
        StringBuilder sb = new StringBuilder();
        for (ActivityManager.RunningAppProcessInfo info : otherProcesses()) {
            if (name != null && name.equals(info.processName)) {
                if (sb.length() > 0) sb.append(',');
                sb.append(info.pid);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** The name of this process as the ActivityManager knows it, or the package name. */
    public static String getProcessName(Context c) {
        context = c.getApplicationContext();
        ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return c.getPackageName();
    }

    /** A process other than the app's main one (named "package:something") runs a service. */
    public static boolean isServiceProcess(Context c) {
        String name = getProcessName(c);
        return name != null && !name.equals(c.getPackageName());
    }
}
