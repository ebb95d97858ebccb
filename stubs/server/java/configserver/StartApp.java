/* The start command: runs the stand-in config server and the app under Robolectric, which stands
 * in for the device. */
package configserver;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the server on stubs/server/data, then runs AppRun, which starts the app and prints what
 * its screens show.
 */
public class StartApp {

	public static void main(String[] args) throws Exception {
		ConfigServer server = ConfigServer.start(new File("stubs/server/data"));
		Result result = JUnitCore.runClasses(AppRun.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("failed: " + failure.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
