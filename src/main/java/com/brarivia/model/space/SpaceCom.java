/*
 * Looks up the PersonnalSpace entries a user holds in one community, and signals failure with
 * CsqException.
 */
package com.brarivia.model.space;

import com.brarivia.exception.CsqException;
import com.brarivia.model.personal.PersonnalSpace;

import java.util.List;

public interface SpaceCom
{
    /**
     * 查询用户在当前小区拥有的空间
     * @param userId
     * @param communityId
     * @return
     */
    public List<PersonnalSpace> getSpacesByUserIdAndCommunityId(String userId, String communityId)throws CsqException;
}
