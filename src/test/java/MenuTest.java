/*
 * Tests the menu against a MIDlet started once in startMidlet and shared by every test, so a left
 * game and stored high scores can carry from one test to the next. Each test picks a menu command
 * by its label from menu.str, checks which screen GameHarness.current shows, and returns from
 * forms through back.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The menu, its forms, and the way back from a game. */
public class MenuTest {

	MenuScreen menu;

	@BeforeClass
	public static void startMidlet() {
		GameHarness.menu();
	}

	@Before
	public void findMenu() {
		menu = GameMidlet.instance.menuScreen;
	}

	private static String text(Form f) {
		return ((StringItem) f.get(0)).getText();
	}

	/**
	 * Presses the form's str[22] command and expects the menu to be the shown screen again.
	 */
	private void back(Form f) {
		GameHarness.command(GameHarness.command(f, menu.str[22]), f);
		assertSame(menu, GameHarness.current());
	}

	@Test
	public void leftGameIsResumedUntilItIsOverAndItsHighScoreStored() {
		GameScreen gs = GameHarness.newGame();
		// The first key leaves the level-start screen and puts the game into play mode.
		GameHarness.key(Canvas.KEY_NUM5);
		gs.levelHandler.parseEvent("a1,75");
		// An enemy is placed and then hit for 200, so the game has nonzero points when it is left.
		gs.enemies.hitEnemy(0, 200);
		int points = gs.player.points;
		// The pound key leaves the running game for the menu, which then offers the str[2] command
		// that returns to the same game.
		GameHarness.key(Canvas.KEY_POUND);
		assertSame(menu, GameHarness.current());
		GameHarness.command(GameHarness.command(menu, menu.str[2]), menu);
		assertSame(gs, GameHarness.current());
		assertEquals(GameScreen.MODE_PLAY, gs.mode);
		assertEquals(1, gs.levelHandler.level);
		assertEquals(points, gs.player.points);

		// The score beats the table, so the key after game over opens the name form.
		GameHarness.loseAllLives(gs);
		GameHarness.key(Canvas.KEY_NUM5);
		assertSame(menu.nameForm, GameHarness.current());
		((TextField) menu.nameForm.get(0)).setString("ACE");
		GameHarness.command(GameHarness.command(menu.nameForm, menu.str[1]), menu.nameForm);
		assertSame(menu.highScoresForm, GameHarness.current());
		// High-score rows read as rank, score and name, and the new entry tops the table.
		assertTrue(text(menu.highScoresForm), text(menu.highScoresForm).startsWith("1. " + gs.player.points + " ACE\n"));
		back(menu.highScoresForm);
		// Once the left game has ended, the menu no longer offers the str[2] command.
		assertNull(GameHarness.command(menu, menu.str[2]));
	}

	@Test
	public void scoreEqualToTheLowestEntryGoesStraightToTheMenuWithoutResume() {
		GameScreen gs = GameHarness.newGame();
		GameHarness.key(Canvas.KEY_NUM5);
		GameHarness.key(Canvas.KEY_POUND);
		GameHarness.command(GameHarness.command(menu, menu.str[2]), menu);
		GameHarness.loseAllLives(gs);
		// The score is set equal to the lowest entry. An equal score does not enter the table (see
		// setHighScore(101) below), so no name form appears.
		gs.player.points = menu.hs.getScore(HighScores.NUM_SCORES - 1);
		GameHarness.key(Canvas.KEY_NUM5);
		assertSame(menu, GameHarness.current());
		assertNull(GameHarness.command(menu, menu.str[2]));
	}

	@Test
	public void highScoresAreKeptAcrossStarts() {
		menu.hs.setHighScore(5000, "KEPT");
		// The semicolon in this name comes back as a space after the reload.
		menu.hs.setHighScore(4000, "A;B");
		// The new start in the same emulator keeps the record store, so the two scores must have
		// been saved.
		menu = GameHarness.restart().menuScreen;
		GameHarness.key(Canvas.KEY_NUM5);
		GameHarness.command(GameHarness.command(menu, menu.str[3]), menu);
		assertSame(menu.highScoresForm, GameHarness.current());
		String[] rows = text(menu.highScoresForm).split("\n");
		assertEquals(10, rows.length);
		assertEquals("1. 5000 KEPT", rows[0]);
		assertEquals("2. 4000 A B", rows[1]);
		back(menu.highScoresForm);
	}

	@Test
	public void newScoreGoesAboveEqualOnesAndTheLastIsDropped() {
		HighScores.resetHighScores();
		HighScores hs = HighScores.loadHighScores();
		for (int i = 0; i < HighScores.NUM_SCORES; i++)
			hs.setHighScore(100 + i, "N" + i);
		// With scores 100 to 109 held by N0 to N9, the order is 109, 108, 107, 106, then NEW 105
		// above N5 105, so NEW lands at index 4. Score 100 is dropped and 101 becomes the lowest,
		// and an equal 101 is refused.
		assertTrue(hs.setHighScore(105, "NEW"));
		assertEquals("N6", hs.getName(3));
		assertEquals("NEW", hs.getName(4));
		assertEquals("N5", hs.getName(5));
		assertEquals(101, hs.getScore(HighScores.NUM_SCORES - 1));
		assertFalse(hs.setHighScore(101, "LOW"));
	}

	@Test
	public void instructionsShowTheTextAndBackReturns() {
		GameHarness.command(GameHarness.command(menu, menu.str[5]), menu);
		assertSame(menu.instructionsForm, GameHarness.current());
		// The instructions form holds the str[14] text followed by one space.
		assertEquals(menu.str[14] + " ", text(menu.instructionsForm));
		back(menu.instructionsForm);
	}

	@Test
	public void aboutShowsTheDescriptorsNameAndVersionAndTheStudio() {
		GameHarness.command(GameHarness.command(menu, menu.str[23]), menu);
		assertSame(menu.aboutForm, GameHarness.current());
		String about = text(menu.aboutForm);
		// The about text starts with the application name and also holds the version and studio
		// from the descriptor the harness loads.
		assertTrue(about, about.startsWith("Space Shooter\n"));
		assertTrue(about, about.contains("1.0.0"));
		assertTrue(about, about.contains("Example Studio"));
		back(menu.aboutForm);
	}
}
