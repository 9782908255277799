package com.brarivia.model.near;

import com.brarivia.exception.CsqException;

import java.util.List;

/**
 * 周边生活黄页服务对外部提供的接口
 */
public interface YellowPageCom {
    /**
     * 根据用户id和社区id从服务器端分页取黄页
     * 
     * @param userId 用户id
     * @param communityId 社区id
     * @param pageIndex 页码
     * @param pageCount 每页条数
     * @throws CsqException
     */
    public List<YeallowPage> getYeallowPagesByUserIdAndCommunityId(String userId, String communityId, int pageIndex, int pageCount) throws CsqException;

    /**
     * 根据用户id和社区id从缓存中取黄页
     * 
     * @param userId 用户id
     * @param communityId 社区id
     */
    public List<YeallowPage> getYeallowPagesByUserIdAndCommunityIdFromCache(String userId, String communityId);

    /**
     * 保存黄页到缓存中去
     * 
     * @param userId 用户id
     * @param communityId 社区id
     * @param yellowPages 黄页信息
     */
    public void saveYellowPages2Cache(String userId, String communityId, List<YeallowPage> yellowPages);
}
