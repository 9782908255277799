/*
 * Holds one shared light setup in static fields: a position, a light color that starts at 0.75
 * gray and an ambient color that starts at 0.5 gray, both opaque. Setters copy values into the
 * existing objects and getters hand out those same objects, so a reference obtained earlier sees
 * later changes, and a caller that mutates a returned object changes the shared setup.
 */
package com.jalbemex.framework.map3d;

import com.jalbemex.frm.map3d.helper.Color4;
import com.jalbemex.frm.map3d.math.Vector3;

public class LightConfig {
    private static Vector3 lightPosition = new Vector3();
    private static Color4 lightColor = new Color4(0.75f, 0.75f, 0.75f, 1.0f);
    private static Color4 ambientColor = new Color4(0.5f, 0.5f, 0.5f, 1.0f);

    public static void setLightPosition(float x, float y, float z) {
        lightPosition.set(x, y, z);
    }

    public static void setLightPosition(Vector3 position) {
        lightPosition.set(position);
    }
    /**
     * Turns the position about the x axis through the origin by an angle in degrees; for example
     * (0, 1, 0) turned by 90 becomes about (0, 0, 1). Each rotation reads the old coordinates
     * before its single set call.
     */
    public static void rotateX(float angle) {
        float x=lightPosition.x;
        float y= (float) (lightPosition.y*Math.cos(Math.toRadians(angle))-lightPosition.z*Math.sin(Math.toRadians(angle)));
        float z= (float) (lightPosition.y*Math.sin(Math.toRadians(angle))+lightPosition.z*Math.cos(Math.toRadians(angle)));
        lightPosition.set(x, y, z);
    }

    /**
     * Same convention about y: (1, 0, 0) turned by 90 becomes about (0, 0, -1).
     */
    public static void rotateY(float angle) {
        float x= (float) (lightPosition.x*Math.cos(Math.toRadians(angle))+lightPosition.z*Math.sin(Math.toRadians(angle)));
        float y=lightPosition.y;
        float z= (float) (-lightPosition.x*Math.sin(Math.toRadians(angle))+lightPosition.z*Math.cos(Math.toRadians(angle)));
        lightPosition.set(x, y, z);
    }

    /**
     * About z, (1, 0, 0) turned by 90 becomes about (0, 1, 0).
     */
    public static void rotateZ(float angle) {
        float x=(float) (lightPosition.x*Math.cos(Math.toRadians(angle))-lightPosition.y*Math.sin(Math.toRadians(angle)));
        float y= (float) (lightPosition.x*Math.sin(Math.toRadians(angle))+lightPosition.y*Math.cos(Math.toRadians(angle)));
        float z=lightPosition.z;
        lightPosition.set(x, y, z);
    }

    public static Vector3 getLightPosition() {
        return lightPosition;
    }

    public static Color4 getAmbientColor() {
        return ambientColor;
    }

    /**
     * Copies the four channels into the existing object instead of keeping the argument, so the
     * caller's object stays separate from the shared one.
     */
    public static void setAmbientColor(Color4 color) {
        ambientColor.setA(color.getA());
        ambientColor.setR(color.getR());
        ambientColor.setG(color.getG());
        ambientColor.setB(color.getB());
    }

    public static Color4 getLightColor() {
        return lightColor;
    }

    public static void setLightColor(Color4 color) {
        lightColor.setA(color.getA());
        lightColor.setR(color.getR());
        lightColor.setG(color.getG());
        lightColor.setB(color.getB());
    }
}
