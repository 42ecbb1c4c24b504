/*
 * Runs the in-game screen: a timer asks for a repaint every 220 ms, and paint then either advances
 * the whole game world one step and draws it into an off-screen image, or draws a full-screen
 * message, before copying that image to the display. Key presses either set the player ship's
 * movement and fire flags or move between the level-start, play, pause, level-end and game-over
 * modes. initialize builds the ship, starfield, enemies, explosions and level handler, links them
 * to one another and to the static Weaponry, and stores this screen in a static field through
 * which the level handler switches to level end. Until newGame or nextLevel sets a mode, mode is
 * 0, which neither paint nor keyPressed handles.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends Effects.FullScreen {

    public MenuScreen menuScreen;

    public static final int MODE_PLAY = 1, MODE_PAUSE = 2, MODE_GAMEOVER = 3,
            MODE_LEVELSTART = 4, MODE_LEVELEND = 5;

    /**
     * Read by both paint and keyPressed, so a change here affects the next frame and the next key
     * press alike.
     */
    int mode;

    public static GameScreen instance;

    /**
     * Same size as the screen and created on the first paint; pause mode copies it without
     * redrawing, so it shows the last frame drawn before pausing.
     */
    private Image backBuffer;
    private Graphics backGraphics;

    public PlayerShip player;
    Starfield starfield;
    Enemies enemies;
    LevelHandler levelHandler;
    Explosions explosions;

    private int screenWidth, screenHeight;
    
    Timer frameUpdateTimer;
    
    int cnt = 0;
  
    Image pShipIm;

    /**
     * An exception from initialize is only printed, so construction still completes and any field
     * after the failing step stays null.
     */
    public GameScreen(MenuScreen menuScreen) {
        try {
            this.menuScreen = menuScreen;
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cleanUp() {
        // Removes the one-byte marker that keyPressedPlayMode stores when play is left for the
        // menu.
        SingleItemDB.delete("QuickSave");
    }

    private void initialize() throws Exception {
        instance = this;
        // Read once here; the ship, starfield, enemies, shot bounds and back buffer all take these
        // values, so a later size change is not picked up.
        screenWidth = getWidth();
        screenHeight = getHeight();
	  	
        // a reported height of 146 is treated as 160
        if (screenHeight == 146) {
            screenHeight = 160;
        }
		
        // Each edge is inset by 4 pixels: on a 176 by 208 screen the arguments are 4, 4, 172, 204.
        player = new PlayerShip(4, 4, screenWidth - 4, screenHeight - 4);
        starfield = new Starfield(screenWidth, screenHeight);
        enemies = new Enemies(screenWidth, screenHeight);
        explosions = new Explosions();
        levelHandler = new LevelHandler();
				
        levelHandler.enemies = enemies;
        levelHandler.player = player;
				        
	// Weaponry is static, so its links and bounds belong to whichever screen was initialized last.
	Weaponry.enemies = enemies;
	Weaponry.player = player;
	Weaponry.setBounds(screenWidth,screenHeight);
	enemies.levelHandler = levelHandler;
	enemies.explosions = explosions;
	enemies.player = player;
	player.explosions = explosions;
	player.enemies = enemies;
    }

    public void newGame() {
	// level is set to 0 because loadNextLevel increments it before picking a script, so the game
	// starts at the first one.
	player.resetShip();
	levelHandler.level = 0;
	nextLevel();
    }

    // protected void paint does all of the game screen drawing
    protected void paint(Graphics g) {
		
        // The black fill goes to the real display only once, when the buffer is made; later frames
        // cover it by copying the buffer.
        if (backBuffer == null) {			
            // create off-screen graphics object
            backBuffer = Image.createImage(screenWidth, screenHeight);
            backGraphics = backBuffer.getGraphics();

            // paint screen black
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }

        switch (mode) {
            case MODE_PLAY:
                updatePlay(backGraphics);
                // The buffer is exactly screen size, so drawing it at the centre with HCENTER and
                // VCENTER places it at 0,0.
                g.drawImage(backBuffer, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case MODE_PAUSE:
                g.drawImage(backBuffer, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(100, 200, 250);
                // Only at a height of 208 is a 60 by 24 box drawn behind the text and the text
                // turned black; at other heights the text is drawn in light blue straight over the
                // frozen frame.
                if (screenHeight == 208) {
                    g.fillRect(screenWidth / 2 - 30, screenHeight / 2 - 12, 60, 24);
                    g.setColor(0, 0, 0);
                }
                g.drawString(menuScreen.str[12], screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                break;
            case MODE_GAMEOVER:
                renderGameOverMode(backGraphics);
                g.drawImage(backBuffer, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case MODE_LEVELSTART:
                renderLevelStartMode(backGraphics);
                g.drawImage(backBuffer, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case MODE_LEVELEND:
                renderLevelEndMode(backGraphics);
                g.drawImage(backBuffer, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
        }
    }


    /**
     * Order sets both logic and layering: the level handler runs first so enemies it places are
     * updated and drawn in the same frame, and each later call draws over the earlier ones,
     * leaving explosions on top and the starfield beneath everything.
     */
    private void updatePlay(Graphics g) {		
	
        // paint screen black
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        levelHandler.update();
        starfield.update(g);
	Weaponry.updateShots(g);
	enemies.update(g);
	player.update(g);
	explosions.update(g);
      
    }

    public void renderLevelStartMode(Graphics g) {
		
        g.setColor(100, 200, 250);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 0);
      
        g.drawString(menuScreen.str[24] + " " + levelHandler.level, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString(menuScreen.str[32], screenWidth / 2, screenHeight / 2 + 12, Graphics.HCENTER | Graphics.BASELINE);
    }

    public void renderGameOverMode(Graphics g) {
        g.setColor(100, 200, 250);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 0);

        g.drawString(menuScreen.str[18], screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString(menuScreen.str[32], screenWidth / 2, screenHeight / 2 + 12, Graphics.HCENTER | Graphics.BASELINE);
    }

    public void renderLevelEndMode(Graphics g) {
        g.setColor(100, 200, 250);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 0);

        g.drawString(menuScreen.str[25], screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString(menuScreen.str[32], screenWidth / 2, screenHeight / 2 + 12, Graphics.HCENTER | Graphics.BASELINE);
    }
    
    public void nextLevel() {
		
		// On success the enemies, explosions and shots from the previous level are cleared and the
		// ship is placed back before the level-start screen, which waits for a key before play
		// begins.
		if (levelHandler.loadNextLevel()) {
			// level load success
			enemies.reset();
			explosions.reset();
			Weaponry.reset();
			player.resetShipPos();
			mode = MODE_LEVELSTART;
		} else {
			// no more levels / finished the game
			mode = MODE_GAMEOVER;
		}
		
    }

    public void keyPressed(int keyCode) {
      
        // Pause and level start resume play on any key, level end loads the next level, and play
        // mode handles movement, firing and leaving to the menu.
        switch (mode) {
            case MODE_PLAY:
                keyPressedPlayMode(keyCode);
                break;
            case MODE_PAUSE:
                keyPressedWaitMode(keyCode);
                break;
            case MODE_GAMEOVER:
				// Any key leaves the game-over screen. A qualifying score goes to the name form
				// first. A finished game cannot be resumed.
				SingleItemDB.delete("QuickSave");
				if (menuScreen.hs.isHighScore(player.points)) {
					menuScreen.newHighScore = true;
					GameMidlet.instance.setDisplayable(menuScreen.nameForm);
				} else {
					menuScreen.showMenu();
                }
                break;
            case MODE_LEVELEND:
                keyPressedLevelEndMode(keyCode);
                break;
            case MODE_LEVELSTART:
                keyPressedWaitMode(keyCode);
                break;
        }
    }


    void keyPressedWaitMode(int keyCode) {
        mode = MODE_PLAY;
    }
    void keyPressedLevelEndMode(int keyCode) {
        nextLevel();
    }
    void keyPressedPlayMode(int keyCode) {
        int gameAction = getGameAction(keyCode);

        // Keypad digits are tested before game actions, so a key that is both a digit and a mapped
        // action takes its digit meaning. Each direction press clears the opposite flag: pressing
        // 6 while 4 is held moves right, and releasing 6 then leaves no horizontal movement even
        // though 4 is still down.
        if (keyCode == KEY_NUM4) {
            player.moveLeft = true;
            player.moveRight = false;
            return;
        } else if (keyCode == KEY_NUM6) {
            player.moveRight = true;
            player.moveLeft = false;
            return;
        } else if (keyCode == KEY_NUM8) {
            player.moveDown = true;
            player.moveUp = false;
            return;
        } else if (keyCode == KEY_NUM2) {
            player.moveUp = true;
            player.moveDown = false;
            return;
        }	else if (keyCode == KEY_NUM5) {
            // firePressed is only set in this class, never cleared; fireHeld is cleared again by
            // keyReleased.
            player.firePressed = true;
            player.fireHeld = true;
           

            return;
        } else if (gameAction == LEFT) {
            player.moveLeft = true;
            player.moveRight = false;
            return;
        } else if (gameAction == RIGHT) {
            player.moveRight = true;
            player.moveLeft = false;
            return;
        } else if (gameAction == DOWN) {
            player.moveDown = true;
            player.moveUp = false;
            return;
        } else if (gameAction == UP) {
            player.moveUp = true;
            player.moveDown = false;
            return;
        } else if (gameAction == FIRE) {
            player.firePressed = true;
            player.fireHeld = true;
          
            return;
        } else if (keyCode == KEY_NUM0) {
            // The frame stops advancing because paint calls updatePlay only in play mode.
            mode = MODE_PAUSE;
            return;
        } else if (keyCode == KEY_NUM7) {
          // The diagonal digits are swallowed here so they do not fall through to the menu exit
          // below.
          return;
        } else if (keyCode == KEY_NUM3) {
          return;
        } else if (keyCode == KEY_NUM9) {
          return;
        } else if (keyCode == KEY_NUM1) {
          return;
        }

        // the game can be resumed from the menu
        SingleItemDB.save("QuickSave", new byte[] { 1 });
        // Every other key, such as one outside the keypad with no game action, ends here: the
        // one-byte QuickSave record is written first, and the game objects keep their state in
        // memory while the menu shows.
        menuScreen.showMenu();
    }

    public void keyReleased(int keyCode) {
        // Releases are handled whatever the mode, and each clears only its own flags; 1 and 3
        // clear the upward flag and one side flag even though pressing them sets nothing.
        int gameAction = getGameAction(keyCode);

        if (keyCode == KEY_NUM4) {
            player.moveLeft = false;
        } else if (keyCode == KEY_NUM6) {
            player.moveRight = false;
        } else if (keyCode == KEY_NUM8) {
            player.moveDown = false;
        } else if (keyCode == KEY_NUM2) {
            player.moveUp = false;
        }	else if (keyCode == KEY_NUM5) {
          player.fireHeld = false;
        } else if (gameAction == LEFT) {
            player.moveLeft = false;
        } else if (gameAction == RIGHT) {
            player.moveRight = false;
        } else if (gameAction == DOWN) {
            player.moveDown = false;
        } else if (gameAction == UP) {
            player.moveUp = false;
        } else if (gameAction == FIRE) {
            player.fireHeld = false;
        } else if (keyCode == KEY_NUM1) {
            player.moveUp = false;
            player.moveLeft = false;
        } else if (keyCode == KEY_NUM3) {
            player.moveUp = false;
            player.moveRight = false;
        }
    }

    public void update(Graphics g) {
        // Calls paint directly without clearing, so in play mode it advances the game a step just
        // as a timed repaint does.
        paint(g);
    }

    public void updateAll() {
        repaint();
    }
	
    public void showNotify() {
       player.resetControls();
        
        // start the update timer task
        if(frameUpdateTimer == null) {
		    // A timer is made only when none exists, so repeated shows do not stack timers; the
		    // first repaint is asked for at once and then every 220 ms, which sets the game's step
		    // rate.
		    frameUpdateTimer = new Timer();
		    FrameUpdateTask frameUpdateTask = new FrameUpdateTask();
		    frameUpdateTimer.schedule(frameUpdateTask, 0, 220);
	    }
    }
    
    public void hideNotify() {    
	
	// cancel timer
	frameUpdateTimer.cancel();
	// A cancelled java.util.Timer cannot take new tasks, so the field is cleared and showNotify
	// builds a fresh one.
	frameUpdateTimer = null;
    }

    class FrameUpdateTask extends TimerTask { 
        /**
         * Runs on the timer's own thread and only requests a repaint; the game step and drawing
         * happen later in paint.
         */
        public void run() {
            updateAll();
        }
    }
    
}
