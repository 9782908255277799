/*
 * Lists the condition choices for a category, then submits an item by category, quality id, remark
 * and FleaPublishEvent, returning a success flag.
 */
package com.brarivia.model.fleamarket;

import com.brarivia.exception.CsqException;

import java.util.List;

/**
 * 服务器交互接口，跳蚤市场发布抽象层
 * 
 */
public interface FleaPublishCom
{
	
	public abstract List<ProductQuality> getProductQuality(String cate_id) throws CsqException;

	public abstract boolean sendEvent2Server(String cate_id, String quality_id, String remark, FleaPublishEvent event)
			throws CsqException;	
	
	
}
