/*
 * Fetches figure entries for a community and position with the "Get_Figure" action and returns
 * them as HomeOutLineInfo objects. The request uses the shared A/P form layout. json2Object parses
 * the extracted result as one JSON array through a TypeToken.
 */
package com.brarivia.communcation.home;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.homepage.HomeOutLineCom;
import com.brarivia.model.homepage.HomeOutLineInfo;
import com.brarivia.util.L;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 从服务器获取banner的Com实现
 *
 */
public class HomeOutLineComImpl extends AbstractCom implements HomeOutLineCom,JSON2Object<List<HomeOutLineInfo>>{

    @Override
    public List<HomeOutLineInfo> getHomeOutLineInfo(String position,String community_id)
            throws CsqException {
        List<NameValuePair> name = new ArrayList<NameValuePair>();
        name.add(new BasicNameValuePair("A", "Get_Figure"));
        JSONObject obj=new JSONObject();
        try {
            obj.put("Community_id", community_id);
            obj.put("Position", position);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }

        name.add(new BasicNameValuePair("P", obj.toString()));
        String resp=webClient.doPost("http://api.example/app/index/",name);//返回的JSON数据

        return json2Object(GetResultFromJsonRespons(resp));

    }

    @Override
    public List<HomeOutLineInfo> json2Object(String jsonObject) throws CsqException {
        Type type = new TypeToken<List<HomeOutLineInfo>>() {}.getType();
        // Gson returns null for empty input, so callers may receive null rather than an empty
        // list.
        List<HomeOutLineInfo> outlineInfo= gson.fromJson(jsonObject, type);
        return outlineInfo;
    }


}
