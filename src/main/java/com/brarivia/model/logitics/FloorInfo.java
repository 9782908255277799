/*
 * Adds no members to Space; it only gives floor entries their own type.
 */
package com.brarivia.model.logitics;

import com.brarivia.model.space.Space;

/**
 * 楼层（Get_Floor）：Space_id、Space_name
 */
public class FloorInfo extends Space {
    private static final long serialVersionUID = 1L;
}
