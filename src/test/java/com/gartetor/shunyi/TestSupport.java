/*
 * Holds the JVM's single LibraryServer and the helpers the tests share. startServer() replaces any
 * running server, routes HTTP to it and binds the services. connectServices() makes binds to the
 * app's services work, and waitFor() drives the main looper until a condition holds.
 */
package com.gartetor.shunyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.gartetor.school.LoginService;
import com.gartetor.ui.settings.ClearCacheService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.LibraryServer;

/**
 * The stand-in web service for a test, and waiting for the app's background work.
 */
public final class TestSupport {

	private static LibraryServer server;

	private TestSupport() {
	}

	/**
	 * Starts a fresh stand-in server (the data as in library.json) and points the JVM's HTTP
	 * proxy at it.
	 */
	public static void startServer() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = LibraryServer.start();
		server.useAsProxy();
		connectServices();
	}

	/**
	 * Robolectric binds no service by itself: this makes a bind to the app's services reach them,
	 * as Android does.
	 */
	public static void connectServices() {
		Application app = RuntimeEnvironment.getApplication();
		// Each call creates both services anew and registers the binder each returns from onBind
		// for an intent naming its class. A bindService with an equal intent then receives that
		// binder.
		for (Class<? extends Service> type : new Class[] { LoginService.class, ClearCacheService.class }) {
			Service service = Robolectric.buildService(type).create().get();
			Intent intent = new Intent(app, type);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
					service.onBind(intent));
		}
	}

	/**
	 * Runs the main looper until the condition holds; tasks do their work on their own threads.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked after each idle, so one that is already true returns after a
		// single pass. Otherwise it polls every 20 ms for up to 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}
}
