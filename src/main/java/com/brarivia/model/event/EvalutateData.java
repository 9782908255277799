/*
 * Holds two evaluations of one event, each an Evalutation with text and a star score, under
 * Wo_evaluation and Ta_evaluation. Either may be null until set.
 */
package com.brarivia.model.event;

public class EvalutateData {
	private Evalutation Wo_evaluation;
	private Evalutation Ta_evaluation;
	
	
	
	public Evalutation getWo_evaluation() {
		return Wo_evaluation;
	}
	public void setWo_evaluation(Evalutation wo_evaluation) {
		Wo_evaluation = wo_evaluation;
	}
	public Evalutation getTa_evaluation() {
		return Ta_evaluation;
	}
	public void setTa_evaluation(Evalutation ta_evaluation) {
		Ta_evaluation = ta_evaluation;
	}
}
