/*
 * Declares reading a user's MyData and writing one back with picklingString, returning a String.
 */
package com.brarivia.model.personalcenter.mydata;

import com.brarivia.exception.CsqException;

public interface MyDataCom {

	MyData getMyData(String user_id) throws CsqException;

	String setMyData(String picklingString, MyData myData) throws CsqException;

}
