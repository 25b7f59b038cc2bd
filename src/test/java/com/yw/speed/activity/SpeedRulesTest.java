/*
 * Checks the numeric rules of the speed test against fixed inputs: the dial angle for a speed, the
 * bandwidth shown against the account's contract, the running average kept by Speed, and the reach
 * mark. Two tests start a local HttpServer on a free port. One confirms that RunThread counts
 * every byte of a chunked reply, and the other confirms that HttpGetTask sends a GET. The contract
 * test calls StandIn.ensureRunning and waits for the asynchronous account refresh before it reads
 * the account.
 */
package com.yw.speed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.yw.speed.AccountInfo;
import com.yw.speed.StandIn;
import com.sun.net.httpserver.HttpServer;
import com.yw.speed.testspeed.RunThread;
import com.yw.speed.testspeed.Speed;
import com.yw.speed.utils.HttpGetTask;
import com.yw.speed.utils.UpRealdate;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the speed test rests on: the dial, the bandwidth estimate, the average, the mark, the
 * download worker and the account lookup's request.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedRulesTest {

	@Test
	public void dialAngleFollowsItsBands() {
		// A negative speed gives 0, and the other pairs show the angle rising in bands, e.g. 256
		// gives 30 and 1024 gives 90, up to 180 at 20000.
		assertEquals(0, SpeedUtil.getDuShu(-1), 0);
		assertEquals(30, SpeedUtil.getDuShu(256), 0);
		assertEquals(60, SpeedUtil.getDuShu(512), 0);
		assertEquals(75, SpeedUtil.getDuShu(768), 0);
		assertEquals(90, SpeedUtil.getDuShu(1024), 0);
		assertEquals(120, SpeedUtil.getDuShu(3072), 0);
		assertEquals(150, SpeedUtil.getDuShu(5120), 0);
		assertEquals(165, SpeedUtil.getDuShu(7680), 0);
		assertEquals(180, SpeedUtil.getDuShu(20000), 0);
	}

	@Test
	public void bandwidthEstimateAndReachMarkUseTheContract() throws Exception {
		StandIn.ensureRunning();
		// The one-element array lets the lambda store the callback's account, since a captured
		// local must be effectively final.
		final AccountInfo[] got = new AccountInfo[1];
		AccountInfo.getInstance().refresh((type, info) -> got[0] = info);
		// The refresh answers asynchronously, so the test idles until the callback has filled the
		// slot before reading it.
		StandIn.idleUntil(20, () -> got[0] != null);
		assertEquals("20", got[0].getMB());
		// 16 Mb measured is 80% of the 20 Mb contract, so the contract is shown
		assertEquals(20, SpeedUtil.getAboutMB(2048, got[0]));
		// 1920 is 15 Mb, below 80% of the contract, so the estimate stays at the measured 15.
		assertEquals(15, SpeedUtil.getAboutMB(1920, got[0]));
		// The mark flips exactly at 2048, the 80% point of 20 Mb, so one unit below it gives 0.
		assertEquals(0, UpRealdate.getReachMark(got[0], 2047));
		assertEquals(1, UpRealdate.getReachMark(got[0], 2048));
	}

	@Test
	public void averageCountsOnlyBytesAfterTheWarmUp() {
		Speed speed = new Speed();
		// During the first Speed.TIME runs the average equals each tick's 1 MB, reported as 1024.
		for (int i = 0; i < Speed.TIME; i++) {
			speed.addcount(1 << 20);
			speed.run();
			assertEquals(1024, speed.avgSpeed);
		}
		// After warm-up, 2 MB averages to 2048 and then 4 MB gives (2048 + 4096) / 2 = 3072, so
		// the warm-up ticks are left out, while maxSpeed keeps the 4096 peak.
		speed.addcount(2 << 20);
		speed.run();
		assertEquals(2048, speed.avgSpeed);
		speed.addcount(4 << 20);
		speed.run();
		assertEquals(3072, speed.avgSpeed);
		assertEquals(4096, speed.maxSpeed);
		// Once isover is set, a further 8 MB tick leaves the average at 3072.
		speed.isover = true;
		speed.addcount(8 << 20);
		speed.run();
		assertEquals(3072, speed.avgSpeed);
	}

	/** Serves every request a reply of size bytes with no length (chunked), noting its method. */
	private static HttpServer serve(int size, String[] method) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method[0] = exchange.getRequestMethod();
			// A length of 0 makes HttpServer send a chunked body, so the client gets no
			// Content-Length.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[size]);
			}
		});
		server.start();
		return server;
	}

	@Test
	public void downloadWorkerCountsAReplyWithoutALength() throws Exception {
		HttpServer server = serve(300000, new String[1]);
		try {
			// Reflection builds an instance through the declared no-argument constructor and
			// writes downSeverUrl directly, pointing the worker at the local server.
			Constructor<AccountInfo> create = AccountInfo.class.getDeclaredConstructor();
			create.setAccessible(true);
			AccountInfo info = create.newInstance();
			Field down = AccountInfo.class.getDeclaredField("downSeverUrl");
			down.setAccessible(true);
			down.set(info, "http://127.0.0.1:" + server.getAddress().getPort() + "/virnos/DownloadFileTest");
			Speed speed = new Speed();
			// run() is called directly, so the download happens on this thread and the count is
			// complete when it returns.
			new RunThread(false, speed, info).run();
			assertEquals(300000, speed.getnetcount());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void accountLookupAsksWithGet() throws Exception {
		String[] method = new String[1];
		HttpServer server = serve(10, method);
		try {
			HttpGetTask task = new HttpGetTask();
			task.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/virnos/speed/BroadBandSpeedAction_getUserInfo.do");
			// The handler records the request method into the array, which is read here after
			// mainConnection returns.
			assertNotNull(task.mainConnection());
			assertEquals("GET", method[0]);
		} finally {
			server.stop(0);
		}
	}
}
