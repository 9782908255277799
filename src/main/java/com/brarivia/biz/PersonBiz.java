package com.brarivia.biz;

import com.brarivia.communcation.personal.PersonComImpl;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.person.Person;
import com.brarivia.model.person.PersonCom;
import com.brarivia.model.user.User;

/**
 * 个人设置
 * */
public class PersonBiz {
	User u;
	PersonCom personCom ;
	UserBiz userBiz ;
	public PersonBiz() {
		// personCom is built directly rather than taken from CsqManger, so each PersonBiz has its
		// own instance.
		personCom = new PersonComImpl();
		CsqManger manger = CsqManger.getInstance();
		userBiz = (UserBiz)manger.get(CsqManger.Type.USERBIZ);
	}

	/**
	 * 个人设置—更新昵称
	 * */
	public Person updateNickeName(String User_id,String User_nickname) throws CsqException{
		// The locally saved user gets the new nickname only after the server call, so a
		// CsqException leaves the local name as it was.
		Person person = personCom.updateNickeName(User_id,User_nickname);
		u = userBiz.getCurrentUser();
		u.setNick_name(User_nickname);
		userBiz.saveUser(u);
		return person;
	}
}
