/*
 * Queries which app or activity is in the foreground, lists system and home-screen packages, and
 * opens system screens to install, uninstall, launch or show details for an app. The instance
 * methods go through one lazily created singleton that holds the ActivityManager, taken from
 * AppContextHolder.context, so that context must be set before the first getInstance call. The
 * static helpers take a Context argument, except openAppSettings, which also uses
 * AppContextHolder.context.
 */
package com.base.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.base.app.AppContextHolder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

	/**
	 * Volatile so that double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile AppUtils instance;
	
	private ActivityManager activityManager;

	private AppUtils(){
		activityManager = (ActivityManager) AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	public static AppUtils getInstance() {
		if (instance == null){
			synchronized (AppUtils.class) {
				// The first null check skips locking once the instance exists; this second one,
				// made under the class lock, stops two threads that both saw null from each
				// building an instance.
				if (instance == null)
					instance = new AppUtils();
			}
		}
		return instance;
	}
	
	public boolean isTopActivity(String cmdName) {
		if (TextUtils.isEmpty(cmdName))
			return false;
		// Only the single most recent task is requested; if the returned list is empty, get(0)
		// throws rather than returning false.
		ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
		return cmdName.equals(info.topActivity.getClassName());
	}
	
	public boolean isHomeOnTop() {
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
		List<String> homePackageNames = getHomePackages();
		// True when the top task's package belongs to any app that answers the home intent, so
		// with several launchers installed any one of them counts.
		return homePackageNames.contains(runningTaskInfo.get(0).topActivity.getPackageName());
	}

	public boolean isCurrentAppOnTop() {
		return (isPackageOnTop(AppContextHolder.context, AppContextHolder.context.getPackageName()));
	}
	
	public boolean isPackageOnTop(Context context, String pkg) {
		String[] topPkgs;
		// API 22 and above read the foreground process list, while API 21 and below read the
		// package of the top task.
		if (Build.VERSION.SDK_INT > 21) {
			topPkgs = getForegroundPackages();
		} else {
			topPkgs = getTopPackages();
		}
		// A null array, which getForegroundPackages returns when no process qualifies, gives
		// false.
		if (topPkgs != null){
			for (String item : topPkgs){
				if (item.equals(pkg)){
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isPackageRunning(Context context, String pkg){
		String[] topPkgs;
		if (Build.VERSION.SDK_INT > 21){
			topPkgs = getForegroundPackages();
		} else {
			topPkgs = getTopPackages();
		}
		if (topPkgs != null){
			for (String item : topPkgs){
				// Matches by substring, not equality: pkg "com.a.b" matches item "com.a". It also
				// returns true as soon as any foreground package is a non-updated system app,
				// whatever pkg is.
				if (pkg.contains(item) || getSystemApps(context).contains(item)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 获取当前手机中所有未更新过的系统应用的包名
	 */
	public List<String> getSystemApps(Context context) {
		List<String> pName = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> appList = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pi : appList) {
			String packageName = pi.packageName;
			if (isSystemApp(pi.applicationInfo)) {
				pName.add(packageName);
			}
		}
		return pName;
	}
	/**
	 * 判断某个应用程序是否为未更新过的系统应用
	 */
	public boolean isSystemApp(ApplicationInfo applicationInfo) {
		// Example: a preinstalled app with FLAG_SYSTEM set and no update gives true; once it has
		// been updated, FLAG_UPDATED_SYSTEM_APP is set and it gives false.
		return ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
				&& ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}
	
	private List<String> getHomePackages() {
		List<String> names = new ArrayList<String>();
		final PackageManager pm = AppContextHolder.context.getPackageManager();
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// MATCH_DEFAULT_ONLY keeps only activities that also declare CATEGORY_DEFAULT; a package
		// is added once per matching activity, so names can repeat.
		List<ResolveInfo> rInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo rInfo1 : rInfo) {
			names.add(rInfo1.activityInfo.packageName);
		}
		return names;
	}
	
	/**
	 * 校验应用安装状态
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // Succeeds only if the package manager knows the package; NameNotFoundException
                // falls through to false, and so does a null or empty name.
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
	}
	
	/**
	 * 卸载应用
	 */
	public static void uninstallApp(Context context, String packageName) {
	    Intent intent = new Intent();
	    Uri packageURI = Uri.parse("package:" + packageName);
	    intent.setAction(Intent.ACTION_DELETE);
	    intent.setData(packageURI);
	    // No FLAG_ACTIVITY_NEW_TASK is set here, unlike installApk and openAppSettings, so the
	    // caller's context must be able to start an activity without it.
	    context.startActivity(intent);
	}
	
	/**
	 * 启动取得Launch权限的应用
	 */
	public static void launchApp(Context context, String packageName) {
	    Intent intent = context.getPackageManager()
	            .getLaunchIntentForPackage(packageName);
	    // getLaunchIntentForPackage gives null for a package with no launcher entry, and then
	    // nothing is started.
	    if (intent != null)
	        context.startActivity(intent);
	}
	
	/**
	 * 安装应用
	 */
	public static void installApk(Context context, String path) {
		Uri uri = Uri.fromFile(new File(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * 打开应用详情界面
	 */
	public static void openAppSettings(String packageName) {
	    Intent intent = new Intent(
	            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	    Uri uri = Uri.parse("package:" + packageName);
	    // NEW_TASK is needed because the application context, not an activity, starts this screen.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setData(uri);
        AppContextHolder.context.startActivity(intent);
	}
	
	private String[] getTopPackages(){
		ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
		return new String[]{info.topActivity.getPackageName()};
	}
	
	/**
	 * Picks the first process that is foreground, has importanceReasonCode 0 and whose
	 * processState field reads 2, and returns every package name running in it, or null if no
	 * process qualifies.
	 */
	private String[] getForegroundPackages(){
		String[] ret = null;
		ActivityManager.RunningAppProcessInfo info = null;
	    Field field = null;
	    try {
	        // If this lookup fails, field stays null, the getInt below throws a
	        // NullPointerException that is caught, procStat stays null and no process matches.
	        field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
	    } catch (Exception e) {
	    }
	    List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
	    for (ActivityManager.RunningAppProcessInfo apinfo : procList) {
	        if (apinfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
	                && apinfo.importanceReasonCode == 0) {
	            // get foreground process info
	            Integer procStat = null;
	            try {
	                procStat = field.getInt(apinfo);
	            } catch (Exception e) {
	            }
	            if (procStat != null && procStat == 2) {
	                info = apinfo;
	                break;
	            }
	        }
	    }
	    if (info != null) {
	        ret = info.pkgList;
	    }
	    return ret;		
	}
}
