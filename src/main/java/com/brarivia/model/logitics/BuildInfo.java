/*
 * Adds no members to Space; it only gives building entries their own type.
 */
package com.brarivia.model.logitics;

import com.brarivia.model.space.Space;

/**
 * 楼栋（Get_Build）：Space_id、Space_name
 */
public class BuildInfo extends Space {
    private static final long serialVersionUID = 1L;
}
