package com.jalbemex.common.model;

import java.io.Serializable;

/**
 * A building of a city's list (CityInfo); nothing reads its fields yet.
 */
public class BuildInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
