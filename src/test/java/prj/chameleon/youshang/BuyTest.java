/*
 * Tests buying through the channel API. Each purchase waits for the activity the SDK starts for a
 * result and answers it with result code 4128. The tests then check the code passed to the
 * callback, what the sign service received and any recharge report: 4 for an unpaid order, 0 for a
 * paid one, 4 with no sign request when the order check fails, and 4 for a second buy inside the
 * guard.
 */
package prj.chameleon.youshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brivalin.comm.XoSdk;
import com.heepay.plugin.api.HeepayPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import analytics.AnalyticsService;

public class BuyTest extends SdkTestBase {

	private static final String SIGN = "/PayServer/HeeWXpay/heeppaySignService.do";

	private void buy(String orderId, String productId) throws Exception {
		later();
		// Waits past the guard against repeated opens first, so each buy in these tests is
		// accepted.
		api.buy(game, orderId, "r1", "role", "s1", "gem", productId, "", 1, 1000, "", cb);
	}

	// the plug-in's answer comes back to the game as an activity result, which the framework hands on
	private int payWithPlugin(String orderId) throws Exception {
		buy(orderId, "p1");
		ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
		// Polls until an activity started for a result with request code 0 appears, keeping it in
		// pay[0] to answer.
		waitFor(() -> (pay[0] = shadowOf(game).getNextStartedActivityForResult()) != null && pay[0].requestCode == 0);
		api.onActivityResult(game, pay[0].requestCode, 4128, pay[0].intent);
		return codes.get(codes.size() - 1);
	}

	@Test
	public void unpaidOrdersAnswerFourAndSignCarriesOrderAndDebugMark() throws Exception {
		loggedIn();
		assertEquals(4, payWithPlugin("o1"));
		XoSdk.getInstance(game).onSdkInit("sample_appkey", true);
		// After re-initialising in debug mode with a key, the second order is expected at the sign
		// service with "ZZ" appended to its id.
		assertEquals(4, payWithPlugin("o2"));
		assertEquals(4, codes.size());
		assertEquals("o1", server.requests(SIGN).get(0).get("agent_bill_id"));
		// The price of 1000 is expected as pay_amt "10.0", the same figure the recharge report
		// carries as money.
		assertEquals("10.0", server.requests(SIGN).get(0).get("pay_amt"));
		assertEquals("o2ZZ", server.requests(SIGN).get(1).get("agent_bill_id"));
	}

	@Test
	public void paidOrderAnswersZeroAndSendsRechargeReport() throws Exception {
		loggedIn();
		HeepayPlugin.setRespCode("01");
		assertEquals(0, payWithPlugin("o1"));
		waitFor(() -> !server.requests("/PayServer/platform/report.do").isEmpty());
		JSONObject report = new JSONObject(server.requests("/PayServer/platform/report.do").get(0).get("json"));
		assertEquals("o1", report.getString("orderid"));
		assertEquals("10.0", report.getString("money"));
		assertTrue(AnalyticsService.events.contains("[onChargeSuccess, 10001, o1, 1000, CNY, 2]"));
	}

	@Test
	public void refusedOrderCheckAnswersFourWithoutSign() throws Exception {
		loggedIn();
		buy("o1", "");
		// codes already holds init's and login's answers, so this buy's answer is the third entry.
		waitFor(() -> codes.size() == 3);
		assertEquals(4, (int) codes.get(2));
		assertTrue(server.requests(SIGN).isEmpty());
	}

	@Test
	public void secondBuyWithinGuardIsRefused() throws Exception {
		loggedIn();
		buy("o1", "p1");
		api.buy(game, "o2", "r1", "role", "s1", "gem", "p1", "", 1, 1000, "", cb);
		assertEquals(4, (int) codes.get(2));
		waitFor(() -> server.requests(SIGN).size() == 1);
	}
}
