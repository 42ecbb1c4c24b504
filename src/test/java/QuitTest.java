/*
 * Tests settings and Quit. Each test ends the MIDlet and starts it again in the same emulator,
 * whose record store keeps what the earlier start saved.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

/** Settings and Quit, each followed by a new start. */
public class QuitTest {

	@BeforeClass
	public static void startMidlet() {
		GameHarness.start();
	}

	/** A new start of the MIDlet, then a key past the splash. */
	private static MenuScreen newStart() {
		MenuScreen menu = GameHarness.restart().menuScreen;
		GameHarness.key(Canvas.KEY_NUM5);
		return menu;
	}

	private static void quit(final MenuScreen menu) {
		final Command quit = GameHarness.command(menu, menu.str[7]);
		// the ended MIDlet's event thread stops, so no sync follows
		GameHarness.run(() -> menu.commandAction(quit, menu));
		// Quit clears the MIDlet's instance.
		assertNull(GameMidlet.instance);
	}

	@Test
	public void settingsApplyAtTheMenuAndAreReadBackAfterQuit() {
		MenuScreen menu = newStart();
		GameHarness.command(GameHarness.command(menu, menu.str[6]), menu);
		assertSame(menu.settingsForm, GameHarness.current());
		assertEquals(3, menu.settingsForm.size());
		// Sound is set to index 1 on the form. Pressing the str[22] command applies it, so sound
		// turns off while vibration stays on.
		menu.sound.setSelectedIndex(1, true);
		GameHarness.command(GameHarness.command(menu.settingsForm, menu.str[22]), menu.settingsForm);
		assertFalse(Effects.sound);
		assertTrue(Effects.vibra);
		quit(menu);

		menu = newStart();
		// After the new start the stored choices are read back into the form's choice groups.
		assertEquals(1, menu.sound.getSelectedIndex());
		assertEquals(0, menu.light.getSelectedIndex());
	}

	@Test
	public void quitEndsTheMidletAndTheLeftGameCannotBeResumedAfter() {
		MenuScreen menu = newStart();
		GameHarness.newGame();
		GameHarness.key(Canvas.KEY_NUM5);
		GameHarness.key(Canvas.KEY_POUND);
		// Before Quit the left game can be resumed from the menu.
		assertNotNull(GameHarness.command(menu, menu.str[2]));
		quit(menu);

		menu = newStart();
		assertSame(menu, GameHarness.current());
		// After a new start the left game is gone, so the menu offers no str[2] command.
		assertNull(GameHarness.command(menu, menu.str[2]));
	}
}
