/*
 * Exposes the map component's version string as a compile-time constant.
 */
package com.jalbemex.framework.map3d;

/**室内3D地图组件版本信息*/
public class Version {

	public static final String version = "3.4.3";
}
