package com.yw.speed.activity;

import static org.junit.Assert.assertEquals;

import com.yw.speed.AccountInfo;
import com.yw.speed.StandIn;
import com.yw.speed.testspeed.Speed;
import com.yw.speed.utils.UpRealdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the speed test rests on: the dial, the bandwidth estimate, the average, the mark. */
@RunWith(RobolectricTestRunner.class)
public class SpeedRulesTest {

	@Test
	public void dialAngleFollowsItsBands() {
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
		final AccountInfo[] got = new AccountInfo[1];
		AccountInfo.getInstanse().refresh((type, info) -> got[0] = info);
		StandIn.idleUntil(20, () -> got[0] != null);
		assertEquals("20", got[0].getMB());
		// 16 Mb measured is 80% of the 20 Mb contract, so the contract is shown
		assertEquals(20, SpeedUtil.getAboutMB(2048, got[0]));
		assertEquals(15, SpeedUtil.getAboutMB(1920, got[0]));
		assertEquals(0, UpRealdate.getReachMark(got[0], 2047));
		assertEquals(1, UpRealdate.getReachMark(got[0], 2048));
	}

	@Test
	public void averageCountsOnlyBytesAfterTheWarmUp() {
		Speed speed = new Speed();
		for (int i = 0; i < Speed.TIME; i++) {
			speed.addcount(1 << 20);
			speed.run();
			assertEquals(1024, speed.flag);
		}
		speed.addcount(2 << 20);
		speed.run();
		assertEquals(2048, speed.flag);
		speed.addcount(4 << 20);
		speed.run();
		assertEquals(3072, speed.flag);
		assertEquals(4096, speed.falgmax);
		speed.isover = true;
		speed.addcount(8 << 20);
		speed.run();
		assertEquals(3072, speed.flag);
	}
}
