/*
 * Uses the first opening and first closing tag. If either is missing or the closing tag comes
 * first, the token id is null, and the tag names themselves are cut off.
 */
package com.jallatro.pay.weixinHyw.util;

import com.jallatro.pay.weixinHyw.bean.PaymentInfo;

// 下单接口的 result 形如 <token_id>...</token_id>
public class ParseResultFromPayinit {

	public static PaymentInfo parseInitReturnData(String result) {
		int start = result.indexOf("<token_id>");
		int end = result.indexOf("</token_id>");
		if (start < 0 || end < start) {
			return new PaymentInfo(null);
		}
		return new PaymentInfo(result.substring(start + "<token_id>".length(), end));
	}
}
