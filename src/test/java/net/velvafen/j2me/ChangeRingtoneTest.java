/*
 * Runs the ChangeRingtone MIDlet in a headless emulator and checks whether it asks the device to
 * open a URL, by collecting the text of every emulator message. Each test launches through
 * Headless.main, polls for the expected screen or message, and may then send a command to the
 * current display. The shared messages vector is cleared before each launch, so no test sees text
 * from an earlier one.
 */
package net.velvafen.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;

public class ChangeRingtoneTest {

	private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";

	/**
	 * Vector's synchronized methods let the listener add messages while the test thread reads
	 * them.
	 */
	private static final Vector<String> messages = new Vector<String>();

	static {
		Message.addListener((level, title, text, e) -> messages.add(text));
	}

	/**
	 * Polls up to 50 times, 100 ms apart (about 5 seconds), then checks once more so the result
	 * reflects the final state.
	 */
	private static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 50 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		return condition.call();
	}

	private static DisplayAccess startWithDisclaimer(String midlet) throws Exception {
		messages.clear();
		// The jad file supplies app properties such as X-URL; with them the MIDlet is expected to
		// open on an Alert titled Disclaimer.
		Headless.main(new String[] { "--usesystemclassloader", midlet, "--propertiesjad", "ChangeRingtone.jad" });
		assertTrue(waitFor(() -> MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof Alert));
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		assertEquals("Disclaimer", display.getCurrent().getTitle());
		return display;
	}

	@Test
	public void opensDefaultUrlWithoutDisclaimer() throws Exception {
		messages.clear();
		Headless.main(new String[] { "--usesystemclassloader", ChangeRingtone.class.getName() });
		assertTrue(waitFor(() -> messages.contains(REQUEST
				+ "http://shop.example/?am_src_prv=shop_icon&am_src_cmp=j2me&am_src_adv=app")));
	}

	@Test
	public void acceptOpensConfiguredUrl() throws Exception {
		DisplayAccess display = startWithDisclaimer(ChangeRingtone.class.getName());
		// The expected URL comes from the MIDlet's own property, so the test follows the jad file
		// rather than a fixed string.
		String url = MIDletBridge.getCurrentMIDlet().getAppProperty("X-URL");
		display.commandAction(new Command("Accept", Command.OK, 1), display.getCurrent());
		assertTrue(waitFor(() -> messages.contains(REQUEST + url)));
	}

	@Test
	public void declineExitsWithoutUrl() throws Exception {
		DisplayAccess display = startWithDisclaimer("com.melnolin.ChangeRingtone_peeplo");
		display.commandAction(new Command("Decline", Command.CANCEL, 1), display.getCurrent());
		// Reaching the Launcher is taken as the sign that the MIDlet has exited.
		assertTrue(waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher));
		// Checks the whole message list for the request prefix, so a request for any URL fails the
		// test.
		assertFalse(messages.toString().contains(REQUEST));
	}
}
