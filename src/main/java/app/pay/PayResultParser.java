/*
 * Parses strings of the form key={value};key={value} into a map, and falls back to a
 * cancelled-status map when parsing throws.
 */
package app.pay;

import app.payment.stats.PayStats;

import java.util.HashMap;
import java.util.Map;

public class PayResultParser {

	public static Map<String, String> parseResult(String result) {
		// Prefilled with the cancelled map, so any exception still returns a complete three-key
		// result.
		Map<String, String> map = cancelledResult();
		try {
			map = parseKeyValues(result);
		} catch (Throwable e) {
			PayStats.logError("biz", "FormatResultEx", e);
		}
		return map;
	}

	public static Map<String, String> cancelledResult() {
		com.alipay.sdk.app.lp1_2 status = com.alipay.sdk.app.lp1_2
				.lp1(com.alipay.sdk.app.lp1_2.CANCELED.Df0());
		Map<String, String> map = new HashMap<String, String>();
		map.put("resultStatus", Integer.toString(status.Df0()));
		map.put("memo", status.Ni2());
		map.put("result", "");
		return map;
	}

	public static String extractSection(String orderInfo, String section) {
		String startFlag = section + "={";
		int start = orderInfo.indexOf(startFlag);
		int end = orderInfo.lastIndexOf("}");
		// For section a and text a={1}, start is 0, the flag length is 3 and the last brace is at
		// 4, which gives "1"; if there is no closing brace, substring throws.
		return orderInfo.substring(start + startFlag.length(), end);
	}

	public static Map<String, String> parseKeyValues(String orderInfo) {
		String[] sections = orderInfo.split(";");
		Map<String, String> keysValues = new HashMap<String, String>();
		for (String section : sections) {
			// A part without ={ makes indexOf return -1 and substring throw; when a key repeats,
			// its last value is kept.
			String key = section.substring(0, section.indexOf("={"));
			String value = extractSection(section, key);
			keysValues.put(key, value);
		}
		return keysValues;
	}
}
