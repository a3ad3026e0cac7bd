/*
 * Static helpers built on the package manager and platform storage checks. They test whether a
 * hard-coded package is installed and read its version, compare dotted version strings, decide
 * whether scoped storage applies, and translate between integer codes and action names.
 * compareQqVersion feeds getPackageVersion into compareVersions, so a missing package yields null
 * and ranks below any installed version.
 */
package app.qqshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class QqShareUtils {
	

    
    /**
     * 是否安装了QQ
     */
    public static boolean isQqInstalled(Context context) {
        // Scans every installed package in turn and returns on the first exact name match; a null
        // list or no match gives false.
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static int compareQqVersion(Context context, String version) {
        // Null when the package is not installed, so the result is then -1 against any non-null
        // version.
        String qqPackageVersion = getPackageVersion(context, "com.tencent.mobileqq");
        return compareVersions(qqPackageVersion, version);
    }
    
    
    /**
     * 获取包的版本名，未安装时返回 null
     */
    public static String getPackageVersion(Context conext, String packageName) {
        android.content.pm.PackageManager pm = conext.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
    
    public static boolean canResolveIntent(Context context, Intent intent) {
    	if (context == null || intent == null) {
    		return false;
    	}
        // With no filter flags, any matching activity makes the intent resolvable; an empty list
        // means nothing can handle it.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() == 0) {
            return false;
        }
        return true;
    }
    
    /**
	 * 比较两个点分隔的版本号，无法按数字解析时按字符串比较
	 */
	public static int compareVersions(String v1, String v2) {
        // A null ranks below any string, and two nulls are equal.
        if (v1 == null && v2 == null) return 0;
        if (v1 != null && v2 == null) return 1;
        if (v1 == null && v2 != null) return -1;
        String[] v1Parts = v1.split("\\.");
        String[] v2Parts = v2.split("\\.");
        try {
            // Only the components both strings share are parsed and compared as numbers, so
            // "8.9.5" against "8.10" stops at 9 < 10 and returns -1.
            for (int i = 0; i < v1Parts.length && i < v2Parts.length; i++) {
                int v1Part = Integer.parseInt(v1Parts[i]);
                int v2Part = Integer.parseInt(v2Parts[i]);
                if (v1Part < v2Part) return -1;
                if (v1Part > v2Part) return 1;
            }
            // When the shared components are equal, the string with more components wins, so
            // "8.9.0" ranks above "8.9".
            if (v1Parts.length > v2Parts.length) {
                return 1; 
            }
            if (v1Parts.length < v2Parts.length) {
                return -1;
            }
            return 0;
        } catch (NumberFormatException e){
            // A non-numeric or empty component among the shared ones switches to plain string
            // order, whose result can exceed 1 in magnitude.
            return v1.compareTo(v2);
        }
    }
	
	/**
     * 是否使用传统外部存储
     */
    public static boolean isLegacyStorage() {
        boolean _isLegacyStorage = false;
        Method mthod;
        try {
            // Looked up by reflection, and the Class receiver passed to invoke is ignored for a
            // static method; if the method is absent or the call fails, the result stays false.
            mthod = Environment.class.getMethod("isExternalStorageLegacy");
            _isLegacyStorage = (Boolean) mthod.invoke(Environment.class);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return _isLegacyStorage;
    }
    
    /**
	 * 是否需要使用分区存储
	 */
	public static boolean isScopedStorageRequired(Context context) {
        if ( context == null ) {
            return false;
        } 
        // All three conditions must hold, so an app targeting 28 never counts as scoped, even on a
        // newer device.
        return context.getApplicationInfo().targetSdkVersion >= 29
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !isLegacyStorage();
    }
    
    public static String actionOf(int code){
        // Unknown codes give null; codeOf is the exact inverse for these seven pairs.
        if(code==10103){
            return "shareToQQ";
        }else if(code==10104){
            return "shareToQzone";
        }else if(code==10105){
            return "addToQQFavorites";
        }else if(code==10106){
            return "sendToMyComputer";
        }else if(code==10107){
            return "shareToTroopBar";
        }else if(code==11101){
            return "action_login";
        }else if(code==10100){
            return "action_request";
        }else{
            return null;
        }
    }
    
    public static int codeOf(String str){
        // Because equals is called on the literal, a null argument falls through to -1 like any
        // unknown name.
        if("shareToQQ".equals(str)){
            return 10103;
        }else if("shareToQzone".equals(str)){
            return 10104;
        }else if("addToQQFavorites".equals(str)){
            return 10105;
        }else if("sendToMyComputer".equals(str)){
            return 10106;
        }else if("shareToTroopBar".equals(str)){
            return 10107;
        }else if("action_login".equals(str)){
            return 11101;
        }else if("action_request".equals(str)){
            return 10100;
        }else{
            return -1;
        }
    }
    
}
