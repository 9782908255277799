/*
 * Holds one navigation endpoint: coordinates, floor number, indoor flag, building ID, name and
 * link IDs passed to the router.
 */
package com.qualatra.nav;

public class NaviPoint
{
	/**
     * X 坐标
     */
	public double mX;
	/**
	 * Y 坐标
	 */
	public double mY;
	/**
	 * 楼层序号
	 */
	public float FloorNumber = 1.0f;
	public boolean isInSidePoi = true;//使用前要设置值
	public int indoorID = -1;
	public String name = "";
	
	public int[] Links = null;
	
	public void copy(NaviPoint p)
	{
		this.mX = p.mX;
		this.mY = p.mY;
		this.FloorNumber = p.FloorNumber;
		this.isInSidePoi = p.isInSidePoi;
		this.indoorID = p.indoorID;
		this.name = p.name;
		// When p has no links, this object keeps its previous Links.
		if (p.Links != null) 
		{
			this.Links = p.Links.clone();
		}
		
	}
}
