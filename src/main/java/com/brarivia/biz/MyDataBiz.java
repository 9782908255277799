/*
 * Reads and updates a user's profile by user id, forwarding both calls to a MyDataCom from the
 * shared CsqManger; setMyData returns that collaborator's string without interpreting it.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.mydata.MyData;
import com.brarivia.model.personalcenter.mydata.MyDataCom;

/**
 * 个人资料
 * */
public class MyDataBiz {
	private MyDataCom myDataCom ;

	public MyDataBiz() {
		CsqManger manger = CsqManger.getInstance();
		myDataCom = (MyDataCom)manger.get(CsqManger.Type.MYDATACOM);
	}
	/**
	 * 获取个人资料
	 * */
	public MyData getMyData(String User_id) throws CsqException{
		return myDataCom.getMyData(User_id);

	}

	/**
	 * 编辑个人资料
	 * */
	public String setMyData(String User_id,MyData myData) throws CsqException{
		return myDataCom.setMyData(User_id,myData);
	}
}
