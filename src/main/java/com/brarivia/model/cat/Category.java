/*
 * Pairs a list of Cat items, a type from the com.viewpagerindicator package, with a list of Figure
 * items. Both lists stay null until set.
 */
package com.brarivia.model.cat;

import java.util.List;

public class Category {
	private List<com.viewpagerindicator.Cat> Cat;
	private List<Figure> Figure;
	
	
	public List<com.viewpagerindicator.Cat> getCat() {
		return Cat;
	}
	public void setCat(List<com.viewpagerindicator.Cat> cat) {
		this.Cat = cat;
	}
	public List<Figure> getFigure() {
		return Figure;
	}
	public void setFigure(List<Figure> figure) {
		Figure = figure;
	}
}
