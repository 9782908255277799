package com.brarivia.model.fleamarket;

/**
 * 跳蚤市场发布请求
 */
public class FleaPublishEvent {

}
