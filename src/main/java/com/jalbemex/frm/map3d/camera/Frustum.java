/*
 * Keeps six planes taken from a view-projection matrix and tests points and axis-aligned boxes
 * against them. update must run before the tests, which read the planes as last set.
 */
package com.jalbemex.frm.map3d.camera;

import com.jalbemex.frm.map3d.math.BoundingBox;
import com.jalbemex.frm.map3d.math.Plane;
import com.jalbemex.frm.map3d.math.Vector3;

public class Frustum
{
	private final Plane[] planes = new Plane[6];
	private Vector3 pVertex = new Vector3();
	private Vector3 nVertex = new Vector3();
	public Frustum()
	{	
		for(int i = 0; i < 6; i++) {
			planes[i] = new Plane();
		}
	}
	
	/**
	 * Reads the column-major array so indices 3, 7, 11 and 15 form row 3. Each plane is row 3 plus
	 * or minus row 0, 1 or 2, giving the clip tests w-x, w+x, w+y, w-y, w-z and w+z, before
	 * normalize is called on each.
	 */
	public void update(float[] invVPMatrix)
	{	
		
		planes[0].set(invVPMatrix[3] - invVPMatrix[0], invVPMatrix[7] - invVPMatrix[4],
						invVPMatrix[11] - invVPMatrix[8], invVPMatrix[15] - invVPMatrix[12]);
		planes[1].set(invVPMatrix[3] + invVPMatrix[0], invVPMatrix[7] + invVPMatrix[4],
						invVPMatrix[11] + invVPMatrix[8], invVPMatrix[15] + invVPMatrix[12]);
		planes[2].set(invVPMatrix[3] + invVPMatrix[1], invVPMatrix[7] + invVPMatrix[5],
						invVPMatrix[11] + invVPMatrix[9], invVPMatrix[15] + invVPMatrix[13]);
		planes[3].set(invVPMatrix[3] - invVPMatrix[1], invVPMatrix[7] - invVPMatrix[5],
						invVPMatrix[11] - invVPMatrix[9], invVPMatrix[15] - invVPMatrix[13]);
		planes[4].set(invVPMatrix[3] - invVPMatrix[2], invVPMatrix[7] - invVPMatrix[6],
						invVPMatrix[11] - invVPMatrix[10], invVPMatrix[15] - invVPMatrix[14]);
		planes[5].set(invVPMatrix[3] + invVPMatrix[2], invVPMatrix[7] + invVPMatrix[6],
						invVPMatrix[11] + invVPMatrix[10], invVPMatrix[15] + invVPMatrix[14]);
		planes[0].normalize();
		planes[1].normalize();
		planes[2].normalize();
		planes[3].normalize();
		planes[4].normalize();
		planes[5].normalize();
	}
	
	/**
	 * For each plane the two opposite corners along its normal are picked. The box is rejected
	 * only when both lie at negative distance from one plane, so a box straddling a plane stays
	 * visible.
	 */
	public boolean isVisible(BoundingBox bounds)
	{
		for(int i = 0; i < 6; i++) {
			Plane p = planes[i];
			pVertex.x = p.getNormal().x > 0 ? bounds.getMin().x : bounds.getMax().x;
			nVertex.x = p.getNormal().x > 0 ? bounds.getMax().x : bounds.getMin().x;
			pVertex.y = p.getNormal().y > 0 ? bounds.getMin().y : bounds.getMax().y;
			nVertex.y = p.getNormal().y > 0 ? bounds.getMax().y : bounds.getMin().y;
			pVertex.z = p.getNormal().z > 0 ? bounds.getMin().z : bounds.getMax().z;
			nVertex.z = p.getNormal().z > 0 ? bounds.getMax().z : bounds.getMin().z;
			double distance1 = p.distance(pVertex);
			double distance2 = p.distance(nVertex);
			if(distance1 < 0 && distance2 < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A point at distance zero from a plane counts as inside.
	 */
	public boolean isPointInFrustum(Vector3 point)
	{
		for(int i = 0; i < 6; i++) {
			if(planes[i].distance(point) < 0) {
				return false;
			}
		}
		return true;
	}
}
