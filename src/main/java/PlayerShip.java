/*
 * Holds the player ship's position, shield, lives, score and life-cycle state. Each update call
 * advances the state and draws the ship, the shield bar and the counters. It then applies the
 * movement flags and fire, regenerates the shield and checks for enemy collisions. A new ship
 * deploys from below the play area and becomes invincible for a time. When it is destroyed it
 * either redeploys or, on its last life, counts down to game over. The enemies and explosions
 * fields are not set by the constructor and must be assigned before update or hit runs.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerShip {

	public static final int MODE_NORMAL = 1;
	public static final int MODE_INVINC = 2;
	public static final int MODE_DEPLOY = 3;
	public static final int MODE_DEAD   = 4;

	int maxSp = 6;      
	int acc   = 3;

	int mode;
	int cnt;

	int x;
	int y;
	int xsp;
	int ysp;

	boolean moveLeft;
	boolean moveRight;
	boolean moveUp;
	boolean moveDown;
	boolean firePressed;
	boolean fireHeld;

	int shield;
	int shieldMax;
	int shieldDecimal;
	int shieldRate;

	int lives;
	int points;

	Weaponry weapons;
	Explosions explosions;
	Enemies enemies;

	int minX;
	int minY;
	int maxX;
	int maxY;

    Image[] shipImages = new Image[5];

    public PlayerShip(int minX, int minY, int maxX, int maxY) {
    	for(int i=0; i<shipImages.length; i++) {
    		shipImages[i] = GameMidlet.getImage("ship" + i);
    	}
    	this.minX = minX;
    	this.minY = minY;
    	this.maxX = maxX;
    	this.maxY = maxY;
   
    	weapons = new Weaponry();
    	resetShip();
    }

    public Image getImage() {
    	int index = 0;
    	// Maps horizontal speed to a tilt frame: above 3 gives frame 4, 1 to 3 gives 3, 0 gives 2,
    	// -1 to -3 gives 1, and below -3 gives 0. Controls set speeds of ±5, so moving ships use
    	// frame 0 or 4.
    	if(xsp > 3) index = 4;
    	else if(xsp > 0) index = 3;
    	else if(xsp == 0) index = 2;
    	else if(xsp < -3) index = 0;
    	else index = 1;
    	return shipImages[index];
    }

	public void resetShipPos() {
		moveLeft = false;
		moveRight = false;
		moveUp = false;
		moveDown = false;
		shield = 100;
		shieldDecimal = 0;
		mode = MODE_DEPLOY;
		cnt = 10;
		x = (minX + maxX) / 2;
		// Starts below the play area so the deploy animation can slide it in.
		y = maxY + 14;
		xsp = 0;
		ysp = 0;
	}
    
	public void resetShip() {
		resetShipPos();
    	weapons.resetWeapons();
    	shieldRate = 3;
    	lives = 3;
    	points = 0;
    }
    
    public void resetControls() {
		fireHeld = false;
		firePressed = false;
		moveDown = false;
		moveUp = false;
		moveRight = false;
		moveLeft = false;
	}
    
    public void update(Graphics g) {
    	if(mode == MODE_DEPLOY) {
    		// The ship rises 3 pixels per frame. With cnt at 10 it sits at maxY+20, and with cnt
    		// at 1 at maxY-7; then it is invincible for 12 frames.
    		y = maxY - 10 + cnt*3;
    		x = (minX + maxX)/2;
    		cnt--;
    		if(cnt == 0) {
    			mode = MODE_INVINC;
    			cnt = 12;
    		}
    	}
    	else if(mode == MODE_INVINC) {
    		cnt--;
    		if(cnt == 0) mode = MODE_NORMAL;
    	}
    	else if(mode == MODE_DEAD) {
    		cnt--;
    		if(cnt == 0) GameScreen.instance.mode = GameScreen.MODE_GAMEOVER;
    	}
    	
    	// During deploy and invincibility the ship is drawn only on odd counts, so it blinks. A
    	// dead ship is never drawn.
    	if(mode != MODE_DEAD && (mode == MODE_NORMAL || cnt % 2 != 0)) {
    		g.drawImage(getImage(), x, y, Graphics.VCENTER | Graphics.HCENTER);
    	}
    	// The bar is 50 pixels tall at full shield. For example, shield 60 gives c = 30: 30 green
    	// pixels at the bottom and 19 red pixels above them.
    	int c = shield/2;
    	g.setColor(140,60,40);
    	g.drawRect(1,48,2,50);
    	g.setColor(20,200,20);
    	g.fillRect(1,98-c,5,c);
    	g.setColor(200,20,20);
    	g.fillRect(1,49,5,49-c);
    	g.setColor(150,130,250);
    	g.setColor(240,20,20);
    	if(g.getClipHeight()==208){
    		g.fillRect(0,0,33,14);
    		g.fillRect(0,34,8,14);
    		g.setColor(0,0,0);
    	}
    	g.drawString(Integer.toString(points), 0, 0, Graphics.TOP | Graphics.LEFT);
    	g.drawString(Integer.toString(lives), 0, 46, Graphics.LEFT | Graphics.BASELINE);

    	if(mode == MODE_NORMAL || mode == MODE_INVINC) {
    		// controls
    		if(moveLeft) xsp = -5;
    		else if(moveRight) xsp = 5;
    		else xsp = 0;
    		if(moveUp) ysp = -5;
    		else if(moveDown) ysp = 5;
    		else ysp = 0;
    		x += xsp;
    		y += ysp;
    		// bounds
    		if(x < minX) { x = minX; xsp = 0; }
    		if(y < minY) { y = minY; ysp = 0; }
    		if(x > maxX) { x = maxX; xsp = 0; }
    		if(y > maxY) { y = maxY; ysp = 0; }
    		// weapons
    		if(firePressed || fireHeld) {
    			weapons.fire(x, y, true);
    			// A single press fires once, while fireHeld keeps firing every frame.
    			firePressed = false;
    		}
    		weapons.load();

    		
    		
    		
    		// shield
    		if(shield < 0) shield = 0;
    		// Regenerates in tenths: shieldRate 3 adds 3 tenths per frame, so shield gains 3
    		// points every 10 frames, capped at 100.
    		shieldDecimal += shieldRate;
    		while(shieldDecimal >= 10) {
    			shieldDecimal -= 10;
    			shield++;
    		}
    		if(shield > 100) shield = 100;
    		// check for collisions with enemies
    		if(mode == MODE_NORMAL) {
        		int e = enemies.isHit(x, y, 6, 6, 100);
    			if(e > 0) {
    				hit(Enemies.ramDamage[e]);
    			}
    		}
    	}
    }
    
    public void hit(int damage) {
		shield -= damage;
		// A life is lost only when the shield goes below zero. Exactly zero survives.
		if(shield < 0) {
			lives--;
			explosions.makeNormalExplosion(x, y);
			if(lives == 0) {
				mode = MODE_DEAD;
				shield = 0;
				cnt = 20;
			}
			else {
				// Redeploys with full shield. The deploy step in update recenters x each frame.
				mode = MODE_DEPLOY;
				x = 48;
				cnt = 10;
				shield = 100;
			}
		}
		Effects.playSound2();
		Effects.vibrate();
    }
}
