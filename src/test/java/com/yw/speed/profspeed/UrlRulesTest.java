/*
 * Checks two string rules against fixed inputs: how TestUtil.geturl treats the scheme of a typed
 * address, and how AdessID.StringtoId reads an IP-location JSON answer into a place-and-operator
 * label.
 */
package com.yw.speed.profspeed;

import static org.junit.Assert.assertEquals;

import com.yw.speed.netutil.AdessID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scheme rules of the HTTP test and the reading of the IP-location answer. */
@RunWith(RobolectricTestRunner.class)
public class UrlRulesTest {

	@Test
	public void geturlCompletesOrRepairsTheScheme() {
		assertEquals("http://www.a.com", TestUtil.geturl("www.a.com"));
		assertEquals("https://a.com/x", TestUtil.geturl("https://a.com/x"));
		assertEquals("ftp://a.com", TestUtil.geturl("ftp://a.com"));
		assertEquals("http://a.com", TestUtil.geturl("htt://a.com"));
		assertEquals("https://a.com", TestUtil.geturl("ttps://a.com"));
		assertEquals("ftp://a.com", TestUtil.geturl("ft://a.com"));
		assertEquals("http://a.com", TestUtil.geturl("gopher://a.com"));
		assertEquals("http://127.0.0.1:8080/x", TestUtil.geturl("127.0.0.1:8080/x"));
	}

	@Test
	public void locationIsTheSecondPartOfAttWithTheOperator() {
		// The label joins the second comma part of att with operators, a lone att such as 本机 is
		// used whole, and an unsuccessful or empty answer gives an empty string.
		assertEquals("云南电信", AdessID.StringtoId(answer("中国,云南,昆明", "电信")));
		assertEquals("云南电信", AdessID.StringtoId(answer("中国,云南", "电信")));
		assertEquals("本机内网", AdessID.StringtoId(answer("本机", "内网")));
		assertEquals("", AdessID.StringtoId("{\"success\":\"0\"}"));
		assertEquals("", AdessID.StringtoId(""));
	}

	/**
	 * Builds a successful answer in the shape the parser reads.
	 */
	private static String answer(String att, String operators) {
		return "{\"success\":\"1\",\"result\":{\"att\":\"" + att + "\",\"operators\":\"" + operators + "\"}}";
	}
}
