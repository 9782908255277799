/*
 * Summary of a user's services as handled by ServiceCom: a pending work-order count, an arrears
 * amount held as a double, and a list of ServiceType entries. The two numbers default to 0 and the
 * list defaults to null.
 */
package com.brarivia.model.service;

import java.util.List;

public class MyService {

	/** 待处理工单 */
	private int Processing_Count;
	/** 欠费 */
	private double Arrears_Fee;
	private List<ServiceType> Service_type;

	public int getProcessing_Count() {
		return Processing_Count;
	}

	public void setProcessing_Count(int processing_Count) {
		Processing_Count = processing_Count;
	}

	public double getArrears_Fee() {
		return Arrears_Fee;
	}

	public void setArrears_Fee(double arrears_Fee) {
		Arrears_Fee = arrears_Fee;
	}

	public List<ServiceType> getService_type() {
		return Service_type;
	}

	public void setService_type(List<ServiceType> service_type) {
		Service_type = service_type;
	}

}
