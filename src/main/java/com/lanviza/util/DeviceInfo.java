/*
 * Gathers build, hardware, display, locale and root indicators into one JSONObject.
 * collectDeviceInfo fills that object once from Build fields and display metrics, adds the helper
 * lookups for CPU cores, memory, OS version and root status, and caches it in deviceInfo. The core
 * count and memory size are cached in fields that start at -1, meaning not yet read.
 */
package com.lanviza.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lanviza.LogTags;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfo {

  public static final String TEST_KEYS = "test-keys";
  public static final String OS_VERSION_KEY = "os.version";
  public static final String MEMINFO_PATH = "/proc/meminfo";
  public static final String CPU_DIR_PATH = "/sys/devices/system/cpu/";
  public static final String SUPERUSER_APK_PATH = "/system/app/Superuser.apk";

  /**
   * Cache filled by collectDeviceInfo; stays null until its first call.
   */
  public JSONObject deviceInfo;

  public int cpuCoreCount = -1;
  public int memorySizeKb = -1;


  public DeviceInfo() {

  }

  public int getMemorySizeKb() {
      try {
          // A cached value of zero or more is returned without rereading the file.
          if (memorySizeKb >= 0) {
              return memorySizeKb;
          }

          // Setting 0 before the read means that a file with no matching line, or a read that
          // fails after this point, leaves 0 cached, and later calls do not retry.
          memorySizeKb = 0;

          // matches() must cover the whole line, e.g. "MemTotal:   3855752 kB" yields 3855752.
          Pattern p = Pattern.compile("^MemTotal:\\s*(\\d+)\\s*kB");

          BufferedReader r = new BufferedReader(new FileReader(MEMINFO_PATH));

          String line = null;
          while ((line = r.readLine()) != null) {
              Matcher m = p.matcher(line);
              if (m.matches()) {
                  // The digits go through Integer.valueOf, so a value beyond int range throws and
                  // falls into the catch, which returns 0.
                  memorySizeKb = Integer.valueOf(m.group(1));
                  break;
              }
          }

          r.close();

          return memorySizeKb;
      } catch(Exception ex) {
          String tag = LogTags.TAG;
          return 0;
      }
   }



   /** Get the number of cores available in this device, across all processors.
    * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
    * @return The number of cores, or 1 if failed to get result
    */
    public int getCpuCoreCount() {
                try {
                    // Cached after the first call, including the fallback value of 1.
                    if (cpuCoreCount >= 0) {
                        return cpuCoreCount;
                    }
                    // Get directory containing CPU info
                    File dir = new File(CPU_DIR_PATH);
                    // Filter to only list the devices we care about
                    File[] files = dir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            // Pattern.matches needs the whole name to match, so only cpu0 through
                            // cpu9 count; entries such as cpufreq, cpuidle or cpu10 are skipped.
                            // With cpu0 to cpu7 present the count is 8.
                            return Pattern.matches("cpu[0-9]", name);
                        }
                    });

                    cpuCoreCount = files.length;


                    return cpuCoreCount;
                } catch(Exception ex) {
                    // If listFiles returns null because the directory cannot be listed, reading
                    // length throws and control lands here.
                    cpuCoreCount = 1;
                    return cpuCoreCount;//Default to return 1 core
                }
    }

  public String getOsVersion() {
      // Reads the JVM's os.version system property, which may be null.
      return System.getProperty(OS_VERSION_KEY);
  }

  /**
   * Reports rooted if the build tags contain test-keys or a file exists at SUPERUSER_APK_PATH. Any
   * error while checking the file counts as not rooted.
   */
  public boolean isRooted() {

    if (Build.TAGS != null && Build.TAGS.contains(TEST_KEYS)) {
        return true;
    }
    try {
        File file = new File(SUPERUSER_APK_PATH);
        if (file.exists()) {
            return true;
        }
    } catch (Throwable e1) {
    }
    return false;
  }


  public JSONObject collectDeviceInfo(Context context) {
    // Later calls return the first result without re-reading, even if the display or locale has
    // changed since.
    if (deviceInfo != null) {
        return deviceInfo;
    }
      try {
        // Most numeric values below are stored as strings via String.valueOf.
        deviceInfo = new JSONObject();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();


        deviceInfo.put("product", Build.PRODUCT);
        deviceInfo.put("deviceModel", Build.MODEL);
        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("bootloader", Build.BOOTLOADER);
        deviceInfo.put("board", Build.BOARD);
        deviceInfo.put("deviceId", Build.ID);
        deviceInfo.put("device", Build.DEVICE);
        deviceInfo.put("display", Build.DISPLAY);
        deviceInfo.put("manufacturer", Build.MANUFACTURER);
        deviceInfo.put("osRelease", Build.VERSION.RELEASE);
        deviceInfo.put("apiLevel", String.valueOf((Build.VERSION.SDK_INT)));
        deviceInfo.put("screenWidth", String.valueOf(metrics.widthPixels));
        deviceInfo.put("screenHeight", String.valueOf(metrics.heightPixels));
        deviceInfo.put("screenDensity", String.valueOf(metrics.densityDpi));

        // These helpers cache their own results in the fields above.
        deviceInfo.put("cpuCores", String.valueOf(this.getCpuCoreCount()));
        deviceInfo.put("abi", Build.CPU_ABI);
        deviceInfo.put("abi2", Build.CPU_ABI2);
        deviceInfo.put("memorySize", String.valueOf(this.getMemorySizeKb()));

        deviceInfo.put("osVersion", this.getOsVersion());


        deviceInfo.put("isRoot", String.valueOf(this.isRooted()));

        deviceInfo.put("localeCountry", Locale.getDefault().getCountry());
        deviceInfo.put("localeLanguage", Locale.getDefault().getLanguage());

      } catch (Exception e) {
      }

    // If a put throws partway, the partly filled object is kept; being non-null, it is what every
    // later call returns.
    return deviceInfo;
  }
}
