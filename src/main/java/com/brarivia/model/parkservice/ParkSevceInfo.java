package com.brarivia.model.parkservice;

import com.brarivia.model.foodpre.PreFood;

/**
 * 停车服务条目（Get_Car），字段同店铺
 */
public class ParkSevceInfo extends PreFood {
}
