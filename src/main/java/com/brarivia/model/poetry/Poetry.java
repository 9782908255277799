/*
 * Holds one poem's identifying and descriptive strings, its text as a list of lines, and the page
 * number and size of the listing it belongs to. Fields are package-visible and every accessor
 * passes values through unchanged.
 */
package com.brarivia.model.poetry;

import java.util.ArrayList;

public class Poetry {

	String Poetry_id, Poetry_title, Poetry_dynasty, Poetry_author;

	/**
	 * One string per element; the getter hands out this same list, so changes made through it
	 * alter the Poetry itself.
	 */
	ArrayList<String> Poerty_text;

	/**
	 * Both default to 0 when never set.
	 */
	int Page, Page_size;

	public String getPoetry_id() {
		return Poetry_id;
	}

	public void setPoetry_id(String poetry_id) {
		Poetry_id = poetry_id;
	}

	public String getPoetry_title() {
		return Poetry_title;
	}

	public void setPoetry_title(String poetry_title) {
		Poetry_title = poetry_title;
	}

	public int getPage() {
		return Page;
	}

	public void setPage(int page) {
		Page = page;
	}

	public int getPage_size() {
		return Page_size;
	}

	public void setPage_size(int page_size) {
		Page_size = page_size;
	}

	public String getPoetry_dynasty() {
		return Poetry_dynasty;
	}

	public void setPoetry_dynasty(String poetry_dynasty) {
		Poetry_dynasty = poetry_dynasty;
	}

	public String getPoetry_author() {
		return Poetry_author;
	}

	public void setPoetry_author(String poetry_author) {
		Poetry_author = poetry_author;
	}

	public ArrayList<String> getPoerty_text() {
		return Poerty_text;
	}

	public void setPoerty_text(ArrayList<String> poerty_text) {
		Poerty_text = poerty_text;
	}

}
