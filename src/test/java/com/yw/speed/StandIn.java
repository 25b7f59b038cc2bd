package com.yw.speed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the server's stand-in (java stubs/SpeedServer.java) once per run, or reuses one already
 * listening on port 80; sets the network and runs the main looper until a condition holds.
 */
public final class StandIn {

	/** The active network: a ConnectivityManager type and subtype, or none for a negative type. */
	public static void setNetwork(int type, int subtype) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A negative type leaves no active network, which Net.getNetworkState reports as 0.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * synchronized so two callers cannot start two servers.
	 */
	public static synchronized void ensureRunning() throws Exception {
		if (answers()) {
			return;
		}
		// Uses the same JDK that runs the tests; the path and the log file are relative to the
		// working directory.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/SpeedServer.java").redirectErrorStream(true)
				.redirectOutput(new File("target/stand-in.log")).start();
		// The server process is stopped when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Waits up to 300 x 100 ms = 30 s. It returns quietly even if the server never answers.
		for (int i = 0; i < 300 && !answers(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Sends every request to a port where nothing listens; returns the selector to restore. */
	public static ProxySelector makeServerUnreachable() {
		ProxySelector saved = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every URI goes through this proxy, whatever the host, so every connection
				// attempt fails.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		return saved;
	}

	/** Runs the main looper until the condition holds, failing after the given seconds. */
	public static void idleUntil(int seconds, BooleanSupplier condition) throws InterruptedException {
		// seconds * 1000L is computed as a long. The condition is checked before any wait, so a
		// condition that already holds returns without idling.
		for (long end = System.currentTimeMillis() + seconds * 1000L; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
