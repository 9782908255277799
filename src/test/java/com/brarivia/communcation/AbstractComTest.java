/*
 * Exercises the HTTP layer against StandInServer. ExpressageComImpl's list call is tried with a
 * success reply and an error reply. AbstractCom.GetResultFromJsonRespons is fed a body that is not
 * JSON and JSON that has no data. WebClient is checked for its status test and for carrying
 * cookies over; the cookie test adds a route that echoes the Cookie header back as the body. Each
 * CsqManger type outside a listed set must resolve to an instance.
 */
package com.brarivia.communcation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brarivia.communcation.personal.ExpressageComImpl;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.express.Expressage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** How the Com classes unwrap the servers' reply, and the cookies and class table they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AbstractComTest {

	/**
	 * Kept in a field so a test can register extra routes on the running server.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
	}

	@Test
	public void successReplyGivesTheData() throws CsqException {
		List<Expressage> list = new ExpressageComImpl().getExpressageList("900");
		assertEquals(1, list.size());
		assertEquals("E20261201001", list.get(0).getOrder_id());
		assertEquals("12.00", list.get(0).getPay_money());
	}

	@Test
	public void serverErrorThrowsItsCodeAndMessage() {
		try {
			// The assertions expect the server to answer this user id with an error that surfaces
			// as a CsqException holding the server's own code and message.
			new ExpressageComImpl().getExpressageList("nobody");
			fail();
		} catch (CsqException e) {
			assertEquals(10005, e.getCode());
			assertEquals("用户不存在", e.getMessage());
		}
	}

	@Test
	public void unparsableReplyGives35AndMissingDataGivesEmpty() throws CsqException {
		// An empty anonymous subclass reaches the parsing method with no network call.
		AbstractCom com = new AbstractCom() {
		};
		try {
			// A body that is not JSON must throw with code 35.
			com.GetResultFromJsonRespons("<html>502</html>");
			fail();
		} catch (CsqException e) {
			assertEquals(35, e.getCode());
		}
		// A success status with no data field yields an empty string, not null.
		assertEquals("", com.GetResultFromJsonRespons("{\"Status\":\"SUCCESS\"}"));
	}

	@Test
	public void statusOtherThan200GivesMinus2() {
		try {
			// No route serves this path, so the reply is not 200 and doPost must throw code -2.
			WebClient.getInstance().doPost("http://api.example/stand-in/nothing-here", params());
			fail();
		} catch (CsqException e) {
			assertEquals(-2, e.getCode());
		}
	}

	@Test
	public void cookieOfAReplyIsSentWithTheNextRequest() throws CsqException {
		server.route("/stand-in/test/session", exchange -> {
			// String.valueOf turns a missing header into the text "null", so only the second
			// reply's body can contain the cookies.
			String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
			exchange.getResponseHeaders().add("Set-Cookie", "SID=abc; Path=/");
			exchange.getResponseHeaders().add("Set-Cookie", "LANG=zh; Path=/");
			StandInServer.reply(exchange, 200, "text/plain", cookie.getBytes(StandardCharsets.UTF_8));
		});
		// The first call only collects the two Set-Cookie values; the second must send both back.
		WebClient.getInstance().doPost("http://api.example/stand-in/test/session", params());
		String seen = WebClient.getInstance().doPost("http://api.example/stand-in/test/session", params());
		assertTrue(seen, seen.contains("SID=abc") && seen.contains("LANG=zh"));
	}

	@Test
	public void everyTypeACallerAsksForHasItsClass() {
		// Every enum constant outside this set must map to a non-null instance in CsqManger.
		EnumSet<CsqManger.Type> unused = EnumSet.of(CsqManger.Type.HOMEPAGECOM, CsqManger.Type.MYPAYBIZ,
				CsqManger.Type.HOMEPAGEBIZ, CsqManger.Type.YELLOWPAGECOM,
				CsqManger.Type.YELLOWPAGEBIZ, CsqManger.Type.SERVICELOCATIONCOM, CsqManger.Type.SERVICELOCATIONDAO,
				CsqManger.Type.SERVICELOCATIONBIZ, CsqManger.Type.REASONTAGCOM, CsqManger.Type.REASONTAGBIZ,
				CsqManger.Type.FLEAMARKETCOM, CsqManger.Type.FLEADETAILCOM, CsqManger.Type.FLEAPUBLISHCOM,
				CsqManger.Type.MYFLEAMARKETCOM, CsqManger.Type.FLEABIZ, CsqManger.Type.MYGROUPBUYBIZ,
				CsqManger.Type.MYGROUPBUYCOM, CsqManger.Type.ACTBIZ, CsqManger.Type.COMMUNITYCOMIMP);
		for (CsqManger.Type type : EnumSet.complementOf(unused)) {
			assertNotNull(type.name(), CsqManger.getInstance().get(type));
		}
	}

	private static List<NameValuePair> params() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("A", "test"));
		return params;
	}
}
