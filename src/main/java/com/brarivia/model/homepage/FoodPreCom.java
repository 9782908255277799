/*
 * Fetches one page of PreFood shop entries by type, with the page index and page size passed as
 * strings, not ints.
 */
package com.brarivia.model.homepage;

import com.brarivia.exception.CsqException;
import com.brarivia.model.foodpre.PreFood;

import java.util.List;

public abstract interface FoodPreCom
{
    public abstract List<PreFood> getFoodPreInfo(String Type, String pageIndex, String pageSize) throws CsqException;
}
