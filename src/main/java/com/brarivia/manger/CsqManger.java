/*
 * Lazily builds and caches one object per Type constant. The implementation class name is read
 * from properties, keyed by the constant's name, and the class is instantiated reflectively. get
 * checks the shared map, calls init on a miss, and stores whatever init returns. One manager
 * instance comes from the holder class.
 */
package com.brarivia.manger;

import com.brarivia.owner.MainApplication;
import com.brarivia.util.L;
import com.brarivia.util.PropertiesUtils;

import java.util.HashMap;
import java.util.Map;

public class CsqManger {

    /**
     * Keyed by Type.name(), with at most one cached object per constant.
     */
    private Map<String,Object> map;
    private CsqManger(){
        map = new HashMap<>();
    }

    public static CsqManger getInstance(){
        return CsqMangerHolder.INSTANCE;
    }

    /**
     * A stored null reads back as null, so a failed init is retried on the next call rather than
     * cached for good.
     */
    public Object get(Type type){
        Object obj = map.get(type.name());
        if(obj == null){
            obj = init(type);
            map.put(type.name(),obj);
        }
        return obj;
    }


    private Object init(Type type){
        Object obj = null;
        // For Type.USERBIZ the lookup key is "USERBIZ"; trim strips whitespace around the class
        // name; a null value makes trim throw into the catch below.
        String name = PropertiesUtils.getValue(MainApplication.getInstance(),type.name());
        try {
            // Needs an accessible no-arg constructor; any failure is logged and null is returned.
            obj = Class.forName(name.trim()).newInstance();
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return obj;
    }

    public enum Type{
        USERDAO,USERCOM,USERBIZ,HOMEPAGECOM,HOMEPAGEBIZ,
        YELLOWPAGECOM,YELLOWPAGEBIZ,RECENTLYNOTICECOM,RECENTLYNOTICEBIZ,SERVICECOM,SERVICEBIZ,
        SERVICELOCATIONCOM,SERVICELOCATIONDAO,SERVICELOCATIONBIZ, SPACECOM,SPACEDAO,SPACEBIZ,EVENTCOM,EVENTBIZ,
        VERSIONCOM,VERSIONBIZ,PERSONALSPACECOM,PERSONALSPACEBIZ,REASONTAGCOM,REASONTAGBIZ,HOMEADSTOREGOODSBIZ,
        HOMEADCOM,HOMESTORECOM,HOMEGOODSCOM,FLEAMARKETCOM,FLEADETAILCOM,FLEAPUBLISHCOM,MYFLEAMARKETCOM,FLEABIZ,
        MYGROUPBUYBIZ,MYGROUPBUYCOM,ACTBIZ,COMMUNITYCOMIMP,MYPAYBIZ,MYPAYCOM,HOMEGRIDCOM,HOMEOUTLINECOM,FOODBIZ,FOODPRECOM,LOGITICSBIZ,BUILDCOM,
        FLOORCOM,LOGITICSOTHERINFO,ORDERCOM,PARKSERVICECOM,PARKBIZ,PARKINFOCOM,MYORDERCOM,
        ORDERBIZ,MYORDERDETAILSCOM,EXPRESSORDERCOM,EXPRESSAGECOM,ADDRESSCOM,
        ADDRESSBIZ,ADDRESSDETAILSCOM,MYDATACOM,MYDATABIZ,PRODUCTCOM,PRODUCTBIZ,
        COUPONCOM,COUPONBIZ,COUPONLISTCOM,CATCOM,CATBIZ,NOTICELISTCOM,WEATHERLISTCOM,GATECOME,GATEBIZ,APPROVALBIZ,VISITORANDAPPROVALCOM,HOMEOUTDATACOM
    }

    /**
     * INSTANCE is created when this holder class is first initialized, on the first getInstance
     * call.
     */
    private static class CsqMangerHolder{
        private static final CsqManger INSTANCE = new CsqManger();
    }
}
