/*
 * Starts the MIDlet and checks three things: the splash comes first, a key hands over to the menu,
 * and the menu offers its str[0] and str[7] commands.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The splash, then the menu with its commands. */
public class StartTest {

	@Test
	public void splashHandsOverToTheMenuOnAKey() {
		GameMidlet midlet = GameHarness.start();
		assertSame(midlet.splashS, GameHarness.current());
		GameHarness.key(Canvas.KEY_NUM5);
		assertSame(midlet.menuScreen, GameHarness.current());
		assertNotNull(GameHarness.command(midlet.menuScreen, midlet.menuScreen.str[0]));
		assertNotNull(GameHarness.command(midlet.menuScreen, midlet.menuScreen.str[7]));
	}
}
