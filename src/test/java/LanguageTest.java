import static org.junit.Assert.*;

import org.junit.Test;

/** The test resources hold a /lang.txt of 33 lines, which replaces MenuScreen.str. */
public class LanguageTest {

	@Test
	public void langFileReplacesTheStrings() {
		MenuScreen menu = GameHarness.menu();
		assertEquals("PELAA", menu.str[0]);
		assertEquals("Äänet", menu.str[19]);
		assertNotNull(GameHarness.command(menu, "PELAA"));
	}

	@Test
	public void tooFewLinesGiveNull() {
		assertEquals(33, new LanguageLoader().ReadLangFile(33).length);
		assertNull(new LanguageLoader().ReadLangFile(34));
	}
}
