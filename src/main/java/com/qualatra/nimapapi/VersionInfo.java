package com.qualatra.nimapapi;

import com.qualatra.nimapapi.jni.JniUtil;

/**
 * <ul>
 * 类描述
 * </ul>
 * <ul>
 * 使用方法：
 * <li>获取Data版本	String strdataver = new VersionInfo().getDataFtVersion();</li>
 * <li>获取SDK版本	String	strsdkver	=	new VersionInfo().getSDKVersion();</li>
 * <ul>
 */
public class VersionInfo {
    /**
     * 获取Data数据版本
     */
    public String getDataFtVersion() {
        // Appends a fixed "1" after the native engine number, so an engine version of 12 gives
        // "121".
        StringBuilder strVersion = new StringBuilder();
        //引擎版本号
        String mapVersion = JniUtil.getSDKVersion();
        strVersion.append(mapVersion);
        strVersion.append("1");
        return strVersion.toString();
    }

    /**
     * 获取SDK版本信息
     */
    public String getSDKVersion() {
        StringBuilder strAPIVersion = new StringBuilder();
        // Reads the same native engine number as getDataFtVersion; only the appended suffix
        // differs.
        String mapAPIVersion = JniUtil.getSDKVersion();
        // 引擎版本
        strAPIVersion.append(mapAPIVersion);
        // SDK版本号
        strAPIVersion.append("_20161219");

        return strAPIVersion.toString();
    }
}
