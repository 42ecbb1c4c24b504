/*
 * Tests gameplay on a fresh game begun from the menu before each test, in a MIDlet started once
 * for the class. newGame stops the frame timer, so the game advances only through keys and
 * GameHarness.frames. Situations are set up directly with level events, hits and fired shots, and
 * then mode, position, points, lives and pools are checked.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A game begun with Play, driven by keys and frames. */
public class PlayTest {

	GameScreen gs;
	PlayerShip p;

	@BeforeClass
	public static void startMidlet() {
		GameHarness.menu();
	}

	@Before
	public void play() {
		gs = GameHarness.newGame();
		p = gs.player;
	}

	/**
	 * Counts enemy slots whose type is not NONE.
	 */
	private static int liveEnemies() {
		int n = 0;
		for (int i = 0; i < Enemies.numEnemies; i++)
			if (Enemies.enemies[i].type != Enemies.NONE)
				n++;
		return n;
	}

	@Test
	public void playShowsLevelOneThenAKeyStartsPlay() {
		assertSame(gs, GameHarness.current());
		assertEquals(GameScreen.MODE_LEVELSTART, gs.mode);
		GameHarness.Drawn g = new GameHarness.Drawn();
		gs.renderLevelStartMode(g);
		assertEquals(gs.menuScreen.str[24] + " 1", g.strings.get(0));
		GameHarness.key(Canvas.KEY_NUM5);
		assertEquals(GameScreen.MODE_PLAY, gs.mode);
	}

	@Test
	public void heldRightKeyMovesTheShipToItsBoundAndNoFurther() {
		GameHarness.key(Canvas.KEY_NUM5);
		// The key is only pressed and never released, so it stays held for every frame below.
		GameHarness.press(Canvas.KEY_NUM6);
		for (int i = 0; i < 40; i++) {
			GameHarness.frames(1);
			// The bound is checked on every frame, so even one frame past maxX fails the test.
			assertTrue("x " + p.x, p.x <= p.maxX);
		}
		assertEquals(p.maxX, p.x);
	}

	@Test
	public void heldFireDestroysTheFirstEnemyAndScoresItsKillPoints() {
		GameHarness.key(Canvas.KEY_NUM5);
		GameHarness.press(Canvas.KEY_NUM5);
		// level 1 begins with an ASSAULT straight ahead; shot, it dies far from the ship
		for (int i = 0; i < 30 && p.points == 0; i++)
			GameHarness.frames(1);
		assertEquals(Enemies.killPoints[Enemies.ASSAULT], p.points);
		// A full shield shows that the ship took no damage while killing the enemy.
		assertEquals(100, p.shield);
	}

	@Test
	public void levelScriptFiresItsEntriesInOrder() {
		LevelHandler lh = new LevelHandler();
		lh.enemies = gs.enemies;
		lh.player = p;
		lh.levels = new String[] { "<8(a1,75)(a2,30)> <12(p)> <0(a3,75)> <8(e)>" };
		// The game is still in level-start mode. The first update places nothing and the second
		// fires both events of the first entry. The third passes the p entry and fires a3, and the
		// fourth leaves the mode unchanged. The fifth reaches the e entry and ends the level.
		lh.loadNextLevel();
		lh.update();
		assertEquals(0, liveEnemies());
		lh.update();
		assertEquals(2, liveEnemies());
		// p sets the position back to 0, so the entry at 0 fires in the same update
		lh.update();
		assertEquals(3, liveEnemies());
		// The third placed enemy takes slot 2.
		assertEquals(Enemies.ASSAULT, Enemies.enemies[2].type);
		lh.update();
		assertEquals(GameScreen.MODE_LEVELSTART, gs.mode);
		lh.update();
		assertEquals(GameScreen.MODE_LEVELEND, gs.mode);
	}

	@Test
	public void laserCenterIsLeftOutOrPlacedAloneWhenSlotsRunOut() {
		// Every slot but the last is filled with enemies.
		for (int i = 0; i < Enemies.numEnemies - 1; i++)
			gs.levelHandler.parseEvent("a1,75");
		// one slot left: the center takes it without its turrets, and dies alone
		gs.levelHandler.parseEvent("a7,74");
		assertEquals(Enemies.LCENT, Enemies.enemies[Enemies.numEnemies - 1].type);
		// A hit of 200 destroys the lone center, and the score holds only its kill points.
		gs.enemies.hitEnemy(Enemies.numEnemies - 1, 200);
		assertEquals(Enemies.killPoints[Enemies.LCENT], p.points);
		gs.levelHandler.parseEvent("a1,75");
		// no slot left: nothing is placed, and the game goes on
		gs.levelHandler.parseEvent("a7,74");
		assertEquals(Enemies.numEnemies, liveEnemies());
		assertNotNull(GameMidlet.instance);
	}

	@Test
	public void lastEnemyOfAWavePaysTheWaveBonusOnce() {
		gs.levelHandler.parseEvent("w2,100,2");
		gs.levelHandler.parseEvent("a1,20,2");
		gs.levelHandler.parseEvent("a1,130,2");
		// The first hit of 30 does not destroy enemy 0 and scores nothing, while the second hit
		// kills it for its kill points.
		gs.enemies.hitEnemy(0, 30);
		assertEquals(0, p.points);
		gs.enemies.hitEnemy(0, 30);
		assertEquals(Enemies.killPoints[Enemies.BLOCKER], p.points);
		gs.enemies.hitEnemy(1, 200);
		// Killing the last enemy of the wave adds its kill points plus the wave bonus of 100, and
		// wavePoints[2] drops to 0 so the bonus is paid only once.
		assertEquals(2 * Enemies.killPoints[Enemies.BLOCKER] + 100, p.points);
		assertEquals(0, Enemies.wavePoints[2]);
	}

	@Test
	public void destroyedFreighterDropsAPowerUpThatUpgradesTheMainWeapon() {
		GameHarness.key(Canvas.KEY_NUM5);
		gs.levelHandler.parseEvent("b74,1");
		GameHarness.press(Canvas.KEY_NUM5);
		// Fire is held for up to 200 frames, until the power-up from the destroyed freighter
		// raises the main weapon level.
		for (int i = 0; i < 200 && p.weapons.mainLev == 1; i++)
			GameHarness.frames(1);
		assertEquals(Weaponry.PLASMA, p.weapons.main);
		assertEquals(2, p.weapons.mainLev);
	}

	@Test
	public void enemyShotsBelowZeroShieldCostALifeAndTheShipRedeploys() {
		GameHarness.key(Canvas.KEY_NUM5);
		// After 23 frames the ship has left deploy mode and can take hits.
		GameHarness.frames(23);
		assertEquals(PlayerShip.MODE_NORMAL, p.mode);
		// three level-2 lasers of 40 each
		for (int i = 0; i < 3; i++)
			Weaponry.fireWeapon(Weaponry.ELASER, 2, p.x, p.y - 13);
		GameHarness.frames(1);
		// The three lasers deal 3 times 40, which is 120 against a shield of 100. The shield goes
		// below zero, one life is lost, the shield refills to 100, and the ship deploys again.
		assertEquals(2, p.lives);
		assertEquals(PlayerShip.MODE_DEPLOY, p.mode);
		assertEquals(100, p.shield);
	}

	@Test
	public void levelEndLoadsTheNextLevelAndLevelOneFollowsLevelSix() {
		for (int level = 2; level <= 7; level++) {
			gs.levelHandler.parseEvent("e");
			assertEquals(GameScreen.MODE_LEVELEND, gs.mode);
			GameHarness.key(Canvas.KEY_NUM5);
			assertEquals(GameScreen.MODE_LEVELSTART, gs.mode);
			// Each e event ends the level and the key loads the next one. The sixth pass, where
			// level is 7, wraps back to level 1.
			assertEquals(level > 6 ? 1 : level, gs.levelHandler.level);
		}
	}

	@Test
	public void shotAndExplosionPoolsAreWholeAgainInTheNextLevel() {
		// Each round fills every shot slot and every explosion slot, checks that they are all
		// taken, then ends the level. The second round checks that the pools fill in full again in
		// the next level.
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < Weaponry.numShots; i++)
				Weaponry.fireWeapon(Weaponry.ELASER, 1, 50, 50);
			for (int i = 0; i < Explosions.exps.length; i++)
				gs.explosions.makeNormalExplosion(50, 50);
			int shots = 0, exps = 0;
			for (int i = 0; i < Weaponry.numShots; i++)
				if (Weaponry.shots[i].type != Weaponry.NONE)
					shots++;
			for (int i = 0; i < Explosions.exps.length; i++)
				if (Explosions.exps[i].type != Explosions.NONE)
					exps++;
			assertEquals(Weaponry.numShots, shots);
			assertEquals(Explosions.exps.length, exps);
			gs.levelHandler.parseEvent("e");
			GameHarness.key(Canvas.KEY_NUM5);
		}
	}

	@Test
	public void zeroPausesOverTheFrozenFrameAndAKeyContinues() {
		GameHarness.key(Canvas.KEY_NUM5);
		GameHarness.frames(2);
		GameHarness.key(Canvas.KEY_NUM0);
		// The level position is taken once the game is paused, and the paused frames that follow
		// must leave it unchanged.
		int pos = gs.levelHandler.pos;
		GameHarness.frames(3);
		assertEquals(GameScreen.MODE_PAUSE, gs.mode);
		assertEquals(pos, gs.levelHandler.pos);
		GameHarness.Drawn g = new GameHarness.Drawn();
		gs.paint(g);
		// Painting the paused game draws the str[12] text.
		assertTrue(g.strings.contains(gs.menuScreen.str[12]));
		GameHarness.key(Canvas.KEY_NUM5);
		assertEquals(GameScreen.MODE_PLAY, gs.mode);
	}

	@Test
	public void enemyLaserOfEachLevelDrawsItsOwnImage() {
		for (int lev = 1; lev <= 2; lev++) {
			// Clearing the shots first makes the new laser the only image that updateShots draws.
			Weaponry.reset();
			Weaponry.fireWeapon(Weaponry.ELASER, lev, 50, 50);
			GameHarness.Drawn g = new GameHarness.Drawn();
			Weaponry.updateShots(g);
			// the placeholders el0, el1 and em differ in size
			Image el = GameMidlet.getImage("el" + (lev - 1));
			assertEquals(el.getWidth(), g.images.get(0).getWidth());
			assertEquals(el.getHeight(), g.images.get(0).getHeight());
		}
	}
}
