/*
 * Thin layer over a Context's PackageManager, AppOpsManager and permission checks. It looks up
 * package and application info, maps UIDs to packages, checks permissions and tells whether the
 * binder caller is an instant app. Every method reads through the Context given at construction
 * and keeps no other state. NameNotFoundException from the lookups passes straight to the caller.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

public class PackageUtils
{
	public final Context context;

	public PackageUtils(Context context)
	{
		this.context = context;
	}

	public ApplicationInfo getApplicationInfo2(String packageName, int flags)
			throws PackageManager.NameNotFoundException
	{
		return context.getPackageManager().getApplicationInfo(packageName, flags);
	}

	public PackageInfo getPackageInfo2(String packageName, int flags)
			throws PackageManager.NameNotFoundException
	{
		return context.getPackageManager().getPackageInfo(packageName, flags);
	}

	/**
	 * pid and uid are not used; only packageName and GET_SIGNATURES reach the lookup.
	 */
	public final PackageInfo getPackageInfoWithSignatures(String packageName, int pid, int uid)
			throws PackageManager.NameNotFoundException
	{
		return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
	}

	/**
	 * @return The packages associated with the supplied UID.
	 */
	public final String[] getPackagesForUid2(int uid)
	{
		// The returned array can be null, as isPackageOwnedByUid's null check shows, so callers
		// must handle that.
		return context.getPackageManager().getPackagesForUid(uid);
	}

	/**
     * Checks whether the given package name belongs to the given uid.
     * @param uid The user id to check.
     * @param packageName Application package name.
     * @return Whether packageName belongs to uid.
     */
	@TargetApi (19)
    public final boolean isPackageOwnedByUid(int uid, String packageName)
	{
		// On KitKat and later, checkPackage throws SecurityException when the package does not
		// belong to the uid; that exception becomes false. Older releases scan the uid's package
		// list instead.
		if (PlatformVersion.isAtLeastKitKat())
		{
			try
			{
				AppOpsManager appOpsManager =
						(AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

				appOpsManager.checkPackage(uid, packageName);
				return true;
			}
			catch (SecurityException e)
			{
				return false;
			}
		}
		else
		{
			String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);

			// A null package name or a null package list falls through to false.
			if (packageName != null && packagesForUid != null)
			{
				for(int i = 0; i < packagesForUid.length; i++)
				{
					if (packageName.equals(packagesForUid[i]))
					{
						return true;
					}

				}
			}
		}

		return false;
	}

	public int checkOwnPermission(String permission)
	{
		// Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the binder caller, or
		// for this process when no binder call is in progress.
		return context.checkCallingOrSelfPermission(permission);
	}

	public int checkPackagePermission(String permission, String pkgName)
	{
		return context.getPackageManager().checkPermission(permission, pkgName);
	}

	public boolean isCallerInstantApp()
	{
		// A caller in this app's own uid is judged by this context's instant-app status.
		if (Binder.getCallingUid() == android.os.Process.myUid())
		{
			return InstantApps.isInstantApp(context);
		}

		// From Oreo on, the caller's uid is mapped to a package name and checked; before Oreo, or
		// when no name is found, other callers count as not instant.
		if (PlatformVersion.isAtLeastO())
		{
			String instantAppPackageName = context.getPackageManager()
					.getNameForUid(Binder.getCallingUid());

			if (instantAppPackageName != null)
			{
				return context.getPackageManager().isInstantApp(instantAppPackageName);
			}
		}

		return false;
	}
}
