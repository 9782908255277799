/*
 * Callback interface with one no-argument method, setVisble, for implementers to supply.
 */
package com.qualatra.support;

public interface SetVisblelistener {
	 void setVisble();
}
