/*
 * Tests platform reports. Role creation and role login must send signed JSON reports and analytics
 * events, device init a device report, and a recharge request one analytics event. A report that
 * cannot be sent must be stored and then resent once a new SDK instance is created.
 */
package prj.chameleon.youshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivalin.comm.XoSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import analytics.AnalyticsService;

public class ReportTest extends SdkTestBase {

	private static final String REPORT = "/PayServer/platform/report.do";

	private JSONObject report(int index) throws Exception {
		return new JSONObject(server.requests(REPORT).get(index).get("json"));
	}

	@Test
	public void roleCreatedSendsRegisterReportsAndOneAnalyticsEvent() throws Exception {
		loggedIn();
		uploadUserData(2, "");
		// An empty role id is expected to raise a toast; the two reports checked below must come
		// from r1 and r2.
		assertEquals("setAccount 参数不对.", ShadowToast.getTextOfLatestToast());
		uploadUserData(2, "r1");
		uploadUserData(2, "r2");
		waitFor(() -> server.requests(REPORT).size() == 2);
		// Compared as a set because each report is sent on its own thread and may arrive in either
		// order.
		assertEquals(Set.of("r1", "r2"), Set.of(report(0).getString("roleid"), report(1).getString("roleid")));
		assertEquals("10001", report(1).getString("accountid"));
		assertEquals(1, AnalyticsService.events.stream().filter(e -> e.startsWith("[onRegister")).count());
	}

	@Test
	public void roleLoginSendsSignedLoginReport() throws Exception {
		loggedIn();
		uploadUserData(1, "r1");
		waitFor(() -> server.requests(REPORT).size() == 1);
		assertEquals("7", report(0).getString("level"));
		assertTrue(AnalyticsService.events.contains("[onLogin, 10001]"));
		Map<String, String> sent = server.requests(REPORT).get(0);
		// Recomputes the signature as a 32-digit zero-padded MD5 of the sent JSON followed by the
		// app key, the same rule SignUtil applies.
		assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
				.digest((sent.get("json") + "sample_appkey").getBytes("UTF-8")))), sent.get("sign"));
	}

	@Test
	public void deviceInitSendsDeviceReport() throws Exception {
		XoSdk.DeviceInit(game);
		waitFor(() -> server.requests(REPORT).size() == 1);
		assertEquals(game.getPackageName(), report(0).getString("packagename"));
	}

	@Test
	public void failedReportIsKeptAndResentByGetInstance() throws Exception {
		loggedIn();
		String port = System.getProperty("http.proxyPort");
		// With the proxy port set to 1, the send is expected to fail, leaving the login report
		// (flag 2) in the table.
		System.setProperty("http.proxyPort", "1");
		uploadUserData(1, "r1");
		waitFor(() -> XoSdk.dbHelper.query().size() == 1);
		assertEquals("2", XoSdk.dbHelper.query().get(0).getFlag());

		System.setProperty("http.proxyPort", port);
		// Clearing the instance makes getInstance build a new one. The test expects that to resend
		// the stored row and the table to end up empty.
		XoSdk.instance = null;
		XoSdk.getInstance(game);
		waitFor(() -> XoSdk.dbHelper.query().isEmpty());
		assertEquals("r1", report(0).getString("roleid"));
	}

	@Test
	public void chargeRequestEvent() {
		XoSdk.doRechargeEvent("o1", "2", "600", "g1");
		assertEquals(Arrays.asList("[onChargeRequest, o1, g1, 6.0, CNY, 600.0, 2]"), AnalyticsService.events);
	}
}
