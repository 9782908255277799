package com.brarivia.constants;

/**
 * 常量
 */
public class Const {

	/** 订单服务器上商品图片相对路径的前缀 */
	public static final String URL_OTHER = "http://api.server.example/";
}
