package com.brarivia.model.near;

/**
 * 黄页
 */
public class YeallowPage {

}
