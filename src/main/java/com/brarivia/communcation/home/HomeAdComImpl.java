/*
 * Fetches the banner figures for a community and position with the "Get_Figure" action. The
 * extracted result goes to the inherited getListFromData together with this instance, whose
 * json2Object turns one JSON element into a single Banner.
 */
package com.brarivia.communcation.home;

import com.brarivia.communcation.AbstractCom;
import com.brarivia.communcation.JSON2Object;
import com.brarivia.exception.CsqException;
import com.brarivia.model.banner.Banner;
import com.brarivia.model.homepage.HomeAdCom;
import com.brarivia.util.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 从服务器获取banner的Com实现
 * @see Banner
 *
 */
public class HomeAdComImpl extends AbstractCom implements HomeAdCom,JSON2Object<Banner>{

    @Override
    public List<Banner> getHomeAdInfo(String communtityId, String position)
            throws CsqException{
        List<NameValuePair> name = new ArrayList<NameValuePair>();
        name.add(new BasicNameValuePair("A", "Get_Figure"));
        JSONObject obj=new JSONObject();
        try {
            obj.put("Community_id", communtityId);
            obj.put("Position", position);
        } catch (JSONException e) {
            L.printStackTrace(e);
        }

        name.add(new BasicNameValuePair("P", obj.toString()));
        String resp=webClient.doPost("http://api.example/app/index/",name);//返回的JSON数据

        // A null key name is passed here, where the goods and store services pass named keys such
        // as "Goods_list" and "Shop_list".
        return getListFromData(GetResultFromJsonRespons(resp),this,null);
    }

    @Override
    public Banner json2Object(String jsonObject) throws CsqException {
        // Converts exactly one element, which is why the class implements JSON2Object<Banner>
        // rather than a list type.
        return gson.fromJson(jsonObject, Banner.class);
    }

}
