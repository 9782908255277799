/*
 * Asks the server for version information, sending the installed app version that VersionUtil
 * reads from the application context. The VersionCom is looked up from CsqManger once, at
 * construction.
 */
package com.brarivia.biz;

import com.brarivia.manger.CsqManger;
import com.brarivia.model.version.VersionCom;
import com.brarivia.model.version.VersionInfo;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.VersionUtil;

/**
* 业务逻辑层
*/
public class VersionBiz {
	public VersionCom versionCom;
	public VersionBiz(){
		versionCom = (VersionCom) CsqManger.getInstance().get(CsqManger.Type.VERSIONCOM);
	}
	
	/**
	 * 请求服务器版本信息
	 * @return	VersionInfo 版本信息
	 */
	public  VersionInfo getVersionFromServer(){
		String Version = VersionUtil.getVersion(MainApplication.getInstance());
		return versionCom.getVersionInfoFromServer(Version);
	}
}
