import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs the real GameMidlet in MicroEmulator's headless mode inside the test JVM, and drives it as
 * a player does: key codes and commands go through the emulator's event thread, in order.
 */
public class GameHarness {

	/** The running MIDlet's display, kept past Quit. */
	static Display display;

	static GameMidlet start() {
		Headless.main(new String[] { "--quiet", "--rms", "memory", "--appclassloader", "system",
				"GameMidlet", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF" });
		display = GameMidlet.instance.display;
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
		display = GameMidlet.instance.display;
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
		display.callSerially(new Runnable() {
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
		return display.getCurrent();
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
		if (c == null)
			throw new AssertionError("no such command on " + d);
		final MenuScreen menu = GameMidlet.instance.menuScreen;
		run(new Runnable() {
			public void run() {
				menu.commandAction(c, d);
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
			for (Object c : (Vector<?>) m.invoke(d))
				if (((Command) c).getLabel().equals(label))
					return (Command) c;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return null;
	}

	/** Play from the menu, with the frame timer stopped: frames(n) then paints each frame. */
	static GameScreen newGame() {
		MenuScreen menu = GameMidlet.instance.menuScreen;
		command(command(menu, menu.str[0]), menu);
		stopClock();
		return GameScreen.instance;
	}

	/** Stops the game screen's frame timer until the screen is next shown. */
	static void stopClock() {
		run(new Runnable() {
			public void run() {
				if (GameScreen.instance.frameUpdateTimer != null)
					GameScreen.instance.frameUpdateTimer.cancel();
			}
		});
	}

	/** Paints n frames of the game screen, one after another, so that a test counts frames. */
	static void frames(int n) {
		stopClock();
		for (int i = 0; i < n; i++) {
			GameScreen.instance.repaint();
			sync();
		}
	}

	/** Loses the ship's lives to enemy lasers, then paints frames until the game is over. */
	static void loseAllLives(GameScreen gs) {
		PlayerShip p = gs.player;
		for (int n = 0; n < 200 && gs.mode != GameScreen.MODE_GAMEOVER; n++) {
			if (p.mode == PlayerShip.MODE_NORMAL)
				for (int i = 0; i < 3; i++)
					Weaponry.fireWeapon(Weaponry.ELASER, 2, p.x, p.y - 13);
			frames(1);
		}
	}

	/** A Graphics that keeps the strings and images drawn on it. */
	static class Drawn extends Graphics {
		Vector<String> strings = new Vector<String>();
		Vector<Image> images = new Vector<Image>();

		public void setColor(int rgb) {
		}

		public void fillRect(int x, int y, int w, int h) {
		}

		public void drawString(String s, int x, int y, int anchor) {
			strings.addElement(s);
		}

		public void drawImage(Image img, int x, int y, int anchor) {
			images.addElement(img);
		}
	}
}
