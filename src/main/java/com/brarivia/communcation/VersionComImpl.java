/*
 * Asks the server for the latest version record and parses it with Gson. Every failure along the
 * way becomes a null result rather than an exception.
 */
package com.brarivia.communcation;

import com.brarivia.exception.CsqException;
import com.brarivia.model.version.VersionCom;
import com.brarivia.model.version.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VersionComImpl extends AbstractCom implements VersionCom,JSON2Object<VersionInfo> {
	@Override
	public VersionInfo json2Object(String jsonObject) {
		VersionInfo version = null;
		try {
			// Any exception from Gson is swallowed, so malformed JSON gives null, and Gson also
			// returns null for null or empty input.
			version = gson.fromJson(jsonObject, VersionInfo.class);
		}catch(Exception e) {
			
		}
		return version;
	}

	@Override
	public VersionInfo getVersionInfoFromServer(String parm) {
		
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>();
		
		Pairs.add(new BasicNameValuePair("A", "Owner_Version"));
		
		// parm is sent verbatim as P, so the caller must supply the parameters already serialized.
		Pairs.add(new BasicNameValuePair("P", parm));
		
		VersionInfo version = null;
		
		try {
			String result = webClient.doPost("http://api.owner.example/app/index/",Pairs);
			version = json2Object( GetResultFromJsonRespons(result));
		} catch (CsqException e){
		}
		
		return version;
	}

}
