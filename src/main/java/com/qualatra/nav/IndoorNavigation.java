/*
 * Plans and follows an indoor route between two NaviPoint endpoints. Callers set start and end,
 * call computeIndoor_NaviPath with the map view to fill the route from Navigation.computeNaviPath,
 * then call mathPointInRoute to snap a position onto that route on one floor. The route points for
 * a single floor are cached and rebuilt only when the floor changes or the cache is empty. clear
 * resets the endpoints, the route and the cache.
 */
package com.qualatra.nav;

import android.util.Log;

import com.qualatra.common.Utility;
import com.qualatra.nimapapi.Route.Navigation;
import com.qualatra.nimapapi.Route.RouteItem;
import com.qualatra.nimapapi.geometry.GeoPoint;
import com.qualatra.nimapapi.geometry.SpaceResult;
import com.qualatra.nimapapi.map.MapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndoorNavigation
{
	private static final String ENTRANCE_CODE = "101303";
	private static final String EXPORT_CODE = "101304";
	private static final String GATE_CODE = "101306";
	private static final String CAR_ENTRANCE_CODE = "101312";
	private static final String CAR_EXPORT_CODE = "101311";
	private static final String CAR_GATE_CODE = "101313";
	
	private NaviPoint _startPoint = null;
	private NaviPoint _endPoint = null;
	private List<RouteItem> mlRoutes = null;
	
	/**
	 * Snapping accepts only projections strictly closer than this, in route coordinate units.
	 */
	private static final double MAX_DEVIATED_DISTANCE = 7.0;
	
	// 一楼层中导航线 楼层序号
	private float mNaviFloorNum = Float.MAX_VALUE;
	/**
	 * Cached route vertices for floor mNaviFloorNum, whose Float.MAX_VALUE start matches no real
	 * floor, so the first lookup always rebuilds.
	 */
	private List<GeoPoint> mlRoutePoints = new ArrayList<GeoPoint>();
	
	public static final String TAG = "IndoorNavigation";
	
	public NaviPoint get_startPoint()
	{
		return _startPoint;
	}
	public void set_startPoint(NaviPoint startPoint)
	{
		this._startPoint = startPoint;
	}
	public NaviPoint get_endPoint()
	{
		return _endPoint;
	}
	public void set_endPoint(NaviPoint endPoint)
	{
		this._endPoint = endPoint;
	}
	/**
	 * 交换路线起点终点
	 */
	public void switch_Point()
	{		
		NaviPoint temp = _startPoint;
		_startPoint = _endPoint;
		_endPoint = temp;
	}
	/**
	 * 路线导航结束后调用，清空起点终点和路线
	 */
	public void clear()
	{
		 _startPoint = null;
		 _endPoint = null;
		if (mlRoutes != null)
		{
			mlRoutes = null;
		}
		mlRoutePoints.clear();
	}
	/**
	 * 是否有路线
	 */
	public boolean hasRoute()
	{
		// mlRoutes is assigned only on the indoor-to-indoor path, which stores null instead of an
		// empty list, so a non-null route has at least one item.
		return mlRoutes != null;
	}

	/**
	 * Returns true only when both endpoints carry the current building's ID and the router returns
	 * a non-empty route; a null endpoint or map gives false.
	 */
	public boolean computeIndoor_NaviPath(MapView mv)
	{		
		boolean bflag = false;
		if (_startPoint != null && _endPoint != null && null != mv)
		{			
			if (!_startPoint.isInSidePoi && !_startPoint.isInSidePoi)
			{
				bflag = false;
			}
			// 从室外进入室内
			else if (!_startPoint.isInSidePoi && _endPoint.isInSidePoi)
			{
				if (_endPoint.indoorID != mv.getCurBuilding().getBuildingID())
				{
					return false;
				}
				SpaceResult sr;
				// The nearest gate-type space on floor "1F" is tried first, then the entrance-type
				// code; with neither found the method returns false.
				sr = mv.getNearestSpace(GATE_CODE, "1F", (float)_endPoint.mX, (float)_endPoint.mY);
				if (sr == null)
				{
					sr = mv.getNearestSpace(ENTRANCE_CODE, "1F", (float)_endPoint.mX, (float)_endPoint.mY);
				}
				if (sr == null)
				{
					return false;
				}
				float floornumber = sr.getFloorNumber();
				GeoPoint pt = new GeoPoint();
				pt.setX(sr.getCenterX());
				pt.setY(sr.getCenterY());
				String floorName = _startPoint.name;
				int links[] = null;
				// Link IDs are copied into an array for the router; it stays null when the space
				// has none.
				if (sr.getLinkList() != null && sr.getLinkList().size() > 0)
				{
					int c = sr.getLinkList().size();
					links = new int[c];
					for (int i = 0; i < c; i++)
					{
						links[i] = sr.getLinkID(i);
					}
				}
				{
					float eFloorNumber = _endPoint.FloorNumber;
					GeoPoint endPoint = new GeoPoint();
					endPoint.setX(_endPoint.mX);
					endPoint.setY(_endPoint.mY);
					String floorName2 = _endPoint.name;
					List<RouteItem> list =
							Navigation.computeNaviPath(floornumber, pt.getX(),
									pt.getY(), links, eFloorNumber, endPoint.getX(),
									endPoint.getY(), _endPoint.Links, true);
					if (list == null || list.size() <= 0)
					{
						return false;
					}
				}
			}

			// 室内到室内
			if (_startPoint.isInSidePoi && _endPoint.isInSidePoi)
			{
				if (_endPoint.indoorID == mv.getCurBuilding().getBuildingID() && _startPoint.indoorID == mv.getCurBuilding().getBuildingID())
				{
						float eFloorNumber = _endPoint.FloorNumber;
						GeoPoint endPoint = new GeoPoint();
						endPoint.setX(_endPoint.mX);
						endPoint.setY(_endPoint.mY);
						String eFloorName2 = _endPoint.name;

						mlRoutes = Navigation.computeNaviPath(_startPoint.FloorNumber,
								_startPoint.mX, _startPoint.mY, _startPoint.Links,
								_endPoint.FloorNumber, _endPoint.mX, _endPoint.mY,
								_endPoint.Links, true);

						if (mlRoutes != null && mlRoutes.size() > 0)
						{
							bflag = true;
						}
						else
						{
							// An empty result is stored as null so hasRoute reports false.
							mlRoutes = null;
							bflag = false;
						}
					}
					else
					{
						bflag = false;
					}
				}
		}
		return bflag;
	}
	
	/**
	 * For example, a position 3 units from one segment and 5 from another returns the projection
	 * on the first; the result is null with no route, fewer than two vertices on the floor, or
	 * every segment 7 or more away.
	 */
	public GeoPoint mathPointInRoute(GeoPoint point, float floorNum)
	{
		setFloorPoint(floorNum);
		GeoPoint pp = MatchNearLinePoint(point, mlRoutePoints);
		return pp;
	}
	/**
	 * 收集指定楼层的导航线点
	 */
	private void setFloorPoint(float num)
	{
		if (null == mlRoutes)
		{
			mlRoutePoints.clear();
			return;
		}
		// Floor numbers are compared exactly; after clear the empty cache forces a rebuild even
		// for the same floor.
		if (num != mNaviFloorNum || mlRoutePoints.size() < 1)
		{
			mlRoutePoints.clear();
			List<RouteItem> m = mlRoutes;
			Iterator<RouteItem> it = m.iterator();
			while (it.hasNext())
			{
				RouteItem item = it.next();
				// Items are kept in route order, so consecutive points form the floor's segments.
				if (num == item.getFloorNumber())
				{
					GeoPoint p = new GeoPoint();
					p.setX(item.getX());
					p.setY(item.getY());
					mlRoutePoints.add(p);
				}
			}
			mNaviFloorNum = num;
		}
	}
	
	private GeoPoint MatchNearLinePoint(GeoPoint Point, List<GeoPoint> line)
	{
        double minDes = MAX_DEVIATED_DISTANCE;
        double[] pntProject = {0.0,0.0};
        double destance;
        short i;
        int iPointCount;
        iPointCount = line.size();
        GeoPoint rootPoint = null;
        // Each consecutive vertex pair is one segment; rootPoint is overwritten whenever a closer
        // projection appears.
        for (i = 0; i < iPointCount - 1; i++)
        {
        	pntProject = Utility.ProjectPointOnSegment(Point.getX(), Point.getY(), line.get(i).getX(),  line.get(i).getY(),  line.get(i + 1).getX(),  line.get(i + 1).getY());
            destance = Utility.getDistance(Point.getX(), Point.getY(), pntProject[0], pntProject[1]);
            Log.e(TAG, "距离："+(float)destance);
            if (destance < minDes)
            {
                minDes = destance;
                if (rootPoint == null)
                {
                    rootPoint = new GeoPoint();                    
                }
                rootPoint.setX(pntProject[0]);
                rootPoint.setY(pntProject[1]);
            }
        }
        return rootPoint;        
    }
}
