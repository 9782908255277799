/*
 * Stand-in for the native indoor map engine libNIMap2D, which com.qualatra.nimapapi.jni.JniUtil loads
 * and which cannot be had: a Robolectric shadow of JniUtil (registered in robolectric.properties)
 * that skips the library load and answers the natives the screens reach. It draws nothing. A map
 * is a building file index.dat written as Java properties (name, id, floors "F1:1,B1:-1", current
 * floor); loadMap opens it (-1 when it is missing), the building and its floors are listed from it,
 * the view keeps its centre, floor and compass settings, and there are no categories, no search
 * hits, no places to pick and no routes. Natives not answered here do nothing and return 0/null.
 */
package nimap;

import com.qualatra.nimapapi.geometry.CodeNamePair;
import com.qualatra.nimapapi.geometry.GeoPoint;
import com.qualatra.nimapapi.geometry.PickModel;
import com.qualatra.nimapapi.jni.JniUtil;
import com.qualatra.nimapapi.map.HUDElementInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * All state is static and shared by every JniUtil caller in the process, so one test's building,
 * floors, centre and screen size carry into the next until loadMap or init replace them. A missing
 * file returns -1 before anything changes, but a file with no well-formed "name:number" floor
 * clears the floor lists and returns -1 while keeping the previous name and id. Screen points use
 * one map unit per pixel with y flipped: width 100, height 80 and centre (0,0) put (10,5) at
 * (60,35).
 */
@Implements(value = JniUtil.class, isInAndroidSdk = false)
public class ShadowJniUtil {
    private static final double HALF_WORLD = 20037508.34;

    private static String buildingName = "";
    private static int buildingId = -1;
    private static final List<String> floorNames = new ArrayList<>();
    private static final List<Float> floorNumbers = new ArrayList<>();
    private static String currentFloor = "";
    private static double centerX;
    private static double centerY;
    private static int width;
    private static int height;
    private static HUDElementInfo compass = new HUDElementInfo();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized int loadMap(String mdbpath, String dbconfigpath) {
        Properties building = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(mdbpath), StandardCharsets.UTF_8)) {
            building.load(in);
        } catch (Exception e) {
            return -1;
        }
        floorNames.clear();
        floorNumbers.clear();
        for (String floor : building.getProperty("floors", "").split(",")) {
            String[] nameAndNumber = floor.trim().split(":");
            if (nameAndNumber.length == 2) {
                floorNames.add(nameAndNumber[0]);
                floorNumbers.add(Float.parseFloat(nameAndNumber[1]));
            }
        }
        if (floorNames.isEmpty()) {
            return -1;
        }
        buildingName = building.getProperty("name", "");
        buildingId = Integer.parseInt(building.getProperty("id", "-1"));
        currentFloor = building.getProperty("current", floorNames.get(0));
        centerX = Double.parseDouble(building.getProperty("x", "0"));
        centerY = Double.parseDouble(building.getProperty("y", "0"));
        return 0;
    }

    @Implementation
    protected static String getSDKVersion() {
        return "2";
    }

    @Implementation
    protected static String getCurrentBuildingName() {
        return buildingName;
    }

    @Implementation
    protected static int getCurrentBuildingID() {
        return buildingId;
    }

    @Implementation
    protected static synchronized int getFloorCount() {
        return floorNames.size();
    }

    @Implementation
    protected static synchronized String getFloorNameByIndex(int index) {
        return floorNames.get(index);
    }

    @Implementation
    protected static synchronized float getFloorNumberByName(String flname) {
        int i = floorNames.indexOf(flname);
        return i < 0 ? 0 : floorNumbers.get(i);
    }

    @Implementation
    protected static synchronized String getCurrentFloorName() {
        return currentFloor;
    }

    @Implementation
    protected static synchronized void switchFloor(String floor) {
        if (floorNames.contains(floor)) {
            currentFloor = floor;
        }
    }

    @Implementation
    protected static synchronized void init(int w, int h) {
        width = w;
        height = h;
    }

    @Implementation
    protected static synchronized void setMapCenter(double x, double y) {
        centerX = x;
        centerY = y;
    }

    @Implementation
    protected static synchronized GeoPoint getMapCenter() {
        return point(centerX, centerY);
    }

    @Implementation
    protected static synchronized HUDElementInfo getCompassInfo() {
        return compass;
    }

    @Implementation
    protected static synchronized void setCompassInfo(HUDElementInfo info) {
        compass = info;
    }

    @Implementation
    protected static synchronized List<CodeNamePair> getDataTypeName() {
        return new ArrayList<>();
    }

    @Implementation
    protected static synchronized String search(String keyword, String cuurentCity, String geometry, float zoom,
            double center_x, double center_y, double screenRadius, int page, int pagesize) {
        return "";
    }

    @Implementation
    protected static synchronized PickModel pickModel(float x, float y, float radius, String type) {
        PickModel nothing = new PickModel();
        nothing.setID(-1);
        return nothing;
    }

    @Implementation
    protected static double getScale() {
        return 1;
    }

    /** Map units per screen pixel. */
    @Implementation
    protected static synchronized float getPixelScale() {
        return 1;
    }

    @Implementation
    protected static synchronized GeoPoint lonLat2WebMercator(double x, double y) {
        double my = Math.log(Math.tan((90 + y) * Math.PI / 360)) / (Math.PI / 180);
        return point(x * HALF_WORLD / 180, my * HALF_WORLD / 180);
    }

    @Implementation
    protected static synchronized GeoPoint webMercator2Screen(double x, double y) {
        return point(width / 2.0 + (x - centerX), height / 2.0 - (y - centerY));
    }

    private static GeoPoint point(double x, double y) {
        GeoPoint p = new GeoPoint();
        p.setX(x);
        p.setY(y);
        return p;
    }
}
