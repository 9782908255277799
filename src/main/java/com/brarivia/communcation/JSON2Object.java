/*
 * Turns one JSON string into a T, and implementations may report failure as CsqException.
 */
package com.brarivia.communcation;

import com.brarivia.exception.CsqException;

public interface JSON2Object<T> {
	public T json2Object(String jsonObject) throws CsqException;
}
