/*
 * Loads the gate device list for a community from the server and keeps a JSON copy of it in the
 * temporary cache under GATE_DEVICE. The fetch posts an action pair A and a JSON parameter pair P.
 * It then hands the response to the inherited list helper with this instance as the per-item
 * converter, which is why the class also implements json2Object. The cache methods serialize and
 * deserialize the whole list with Gson.
 */
package com.brarivia.communcation;

import com.brarivia.cache.TempCache;
import com.brarivia.exception.CsqException;
import com.brarivia.model.gate.GateCom;
import com.brarivia.model.gate.GateDevice;
import com.brarivia.util.L;
import com.brarivia.util.StringUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GateComImpl extends AbstractCom implements GateCom,JSON2Object<GateDevice> {

	@Override
	public List<GateDevice> getGateDeviceFromServer(String communtity)
			throws CsqException {

		List<NameValuePair> Pairs = new ArrayList<NameValuePair>();
		
		Pairs.add(new BasicNameValuePair("A", "Get_Gate_List"));
		
		JSONObject param = new JSONObject();
		
		try {
			param.put("Community_id", communtity);
		} catch (JSONException e) {
			L.printStackTrace(e);
		}
		
		Pairs.add(new BasicNameValuePair("P", param.toString()));
		
		String result = webClient.doPost("http://api.owner.example/app/index/",Pairs);
		
		return getListFromData(GetResultFromJsonRespons(result), GateComImpl.this, null);
	}

	@Override
	public void saveGateDeviceList2Cache(String communtity, List<GateDevice> gateDevices) {
		// A null list leaves the existing cache untouched, while an empty list is stored as "[]".
		if(gateDevices != null) {
			saveData2Cach(communtity, TempCache.CacheType.GATE_DEVICE, gson.toJson(gateDevices));
		}
	}

	@Override
	public List<GateDevice> getGateDeviceFromCache(String communtity) {
		String cache = getDataFromCach(communtity, TempCache.CacheType.GATE_DEVICE);
		// A missing entry and JSON that Gson cannot parse both yield null rather than an empty
		// list.
		if(StringUtil.isNull(cache)) {
			return null;
		}
		try {
			return gson.fromJson(cache,new TypeToken<List<GateDevice>>(){}.getType());
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	@Override
	public GateDevice json2Object(String jsonObject) throws CsqException {
		GateDevice  gDevice = null;
		
		// Null or empty input returns null, and malformed JSON is rethrown as CsqException(35).
		if(!StringUtil.isNull(jsonObject)) {
			try {
				gDevice = gson.fromJson(jsonObject, GateDevice.class);
			} catch (JsonSyntaxException e) {
				 throw new CsqException(35);
			}
		}
	
		return gDevice;
	}

}
