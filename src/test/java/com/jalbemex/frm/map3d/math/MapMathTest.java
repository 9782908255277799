/*
 * Checks the map maths on flat outlines: Triangulator splits a concave polygon into
 * counter-clockwise triangles covering its exact area, and a downward Ray tested with
 * Intersections.intersectTriangle hits a shape only where it really has area. The hits helper
 * lifts each triangle to height 2.5 and casts a ray from z = 100 straight down, and cross gives
 * twice a triangle's signed area.
 */
package com.jalbemex.frm.map3d.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MapMathTest {

    /** An L-shaped shop, clockwise as seen from +z: 30 x 20 with a 20 x 10 notch, area 400. */
    private static final List<Vector2> L_SHOP = Arrays.asList(new Vector2(30, -5), new Vector2(60, -5),
            new Vector2(60, -25), new Vector2(50, -25), new Vector2(50, -15), new Vector2(30, -15));

    @Test
    public void triangulatesConcaveOutlineCounterClockwise() {
        // A simple polygon of n vertices splits into n - 2 triangles, so the six-point L gives 4
        // triangles of 3 vertices each, 12 points in all.
        List<Vector2> triangles = new Triangulator().triangulate(L_SHOP);
        assertEquals(4 * 3, triangles.size());
        float area = 0;
        for (int i = 0; i < triangles.size(); i += 3) {
            // Half the cross product is the triangle's signed area; a positive value means its
            // vertices run counter-clockwise, even though the outline was given clockwise.
            float a = cross(triangles.get(i), triangles.get(i + 1), triangles.get(i + 2)) / 2;
            assertTrue("counter-clockwise", a > 0);
            area += a;
        }
        // The triangles must tile the L with no overlap or gap: 30 × 20 = 600 minus the 20 × 10
        // notch = 400.
        assertEquals(400f, area, 0.001f);
        // (40, -20) lies in the notch (x 30..50, y -15..-25), so no triangle may cover it.
        assertFalse(hits(triangles, 40, -20));
    }

    @Test
    public void rayPicksTheShapeItHits() {
        List<Vector2> shop = new Triangulator().triangulate(L_SHOP);
        List<Vector2> kiosk = new Triangulator().triangulate(Arrays.asList(new Vector2(35, -18),
                new Vector2(45, -18), new Vector2(45, -24), new Vector2(35, -24)));
        // straight down onto the L's leg, then into its notch where the kiosk stands
        assertTrue(hits(shop, 55, -20));
        // (55, -20) lies in the L's leg (x 50..60) but outside the kiosk (x 35..45), so only the
        // shop is hit there.
        assertFalse(hits(kiosk, 55, -20));
        assertFalse(hits(shop, 40, -20));
        // (40, -20) is inside the kiosk's 35..45 by -18..-24 rectangle but in the L's notch, so
        // only the kiosk is hit.
        assertTrue(hits(kiosk, 40, -20));
    }

    /** Whether a ray from above (x, y) meets the top (z = 2.5) of the triangulated shape. */
    private static boolean hits(List<Vector2> triangles, float x, float y) {
        // The ray starts well above the roof and points along -z, so it can only meet the roof
        // from above.
        Ray ray = new Ray(new Vector3(x, y, 100), new Vector3(0, 0, -1));
        Vector3 at = new Vector3();
        for (int i = 0; i < triangles.size(); i += 3) {
            if (Intersections.intersectTriangle(ray, new Vector3(triangles.get(i), 2.5f),
                    new Vector3(triangles.get(i + 1), 2.5f), new Vector3(triangles.get(i + 2), 2.5f), at)) {
                // Any reported hit must lie on the roof plane at z = 2.5; the first hit ends the
                // search.
                assertEquals(2.5f, at.z, 0.0001f);
                return true;
            }
        }
        return false;
    }

    /**
     * Twice the signed area of triangle abc: e.g. a (0,0), b (1,0), c (0,1) gives 1 * 1 - 0 * 0 =
     * 1.
     */
    private static float cross(Vector2 a, Vector2 b, Vector2 c) {
        return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
    }
}
