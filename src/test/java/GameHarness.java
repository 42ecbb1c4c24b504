import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs the real GameMidlet in MicroEmulator's headless mode inside the test JVM, and drives it as
 * a player does: key codes and commands go through the emulator's event thread, in order.
 */
public class GameHarness {

	static GameMidlet start() {
		Headless.main(new String[] { "--quiet", "--rms", "memory", "--appclassloader", "system",
				"GameMidlet", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF" });
		return GameMidlet.instance;
	}

	/** Starts the MIDlet and leaves the splash with a key. */
	static MenuScreen menu() {
		start();
		key(Canvas.KEY_NUM5);
		return GameMidlet.instance.menuScreen;
	}

	/** A new start of the MIDlet in the same emulator, which keeps its record store. */
	static GameMidlet restart() {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		sync();
		return GameMidlet.instance;
	}

	/** Waits until the events queued so far, and those they queue, have run. */
	static void sync() {
		for (int i = 0; i < 3; i++)
			run(new Runnable() {
				public void run() {
				}
			});
	}

	static void run(Runnable r) {
		final CountDownLatch done = new CountDownLatch(1);
		final Runnable task = r;
		GameMidlet.instance.display.callSerially(new Runnable() {
			public void run() {
				try {
					task.run();
				} finally {
					done.countDown();
				}
			}
		});
		try {
			if (!done.await(10, TimeUnit.SECONDS))
				throw new AssertionError("event thread did not answer");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static Displayable current() {
		sync();
		return GameMidlet.instance.display.getCurrent();
	}

	/** Presses and releases a key on the shown screen. */
	static void key(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
		sync();
	}

	static void press(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		sync();
	}

	static void command(final Command c, final Displayable d) {
		run(new Runnable() {
			public void run() {
				GameMidlet.instance.menuScreen.commandAction(c, d);
			}
		});
		sync();
	}

	/** Finds a command on a screen by its label. */
	static Command command(Displayable d, String label) {
		// the MIDP API lists no commands; MicroEmulator's Displayable.getCommands does
		try {
			java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
			m.setAccessible(true);
			for (Object c : (java.util.Vector) m.invoke(d))
				if (((Command) c).getLabel().equals(label))
					return (Command) c;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return null;
	}

	/**
	 * Stops the game screen's frame timer and paints n frames of it, one after
	 * another, so that a test counts frames exactly.
	 */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			run(new Runnable() {
				public void run() {
					GameScreen gs = GameScreen.instance;
					if (gs.frameUpdateTimer != null)
						gs.frameUpdateTimer.cancel();
					gs.repaint();
				}
			});
			sync();
		}
	}
}
