/*
 * Declares a keyword search for poems, with page and type passed as strings, and fetching one
 * poem's details by id.
 */
package com.brarivia.model.poetry;

import com.brarivia.exception.CsqException;

import java.util.List;

public interface PoetryCom {

	public List<Poetry> getPoetrys(String Keywords, String Page, String Ptype)
			throws CsqException;

	public Poetry getDetailPoetry(String id) throws CsqException;
}
