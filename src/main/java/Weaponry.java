/*
 * Manages one fixed pool of projectiles for both the player and enemies, and also holds per-ship
 * weapon loadouts. The static fireWeapon overloads and throwPowerup turn a weapon type into one or
 * more pooled shots through addShot. updateShots is called once per frame with the screen's
 * Graphics; it moves every live shot, resolves hits against the shared enemies and player
 * references, and draws the shot. Instances hold a loadout whose reload counters advance through
 * load and are spent by fire. setBounds, enemies and player must be set before updateShots runs.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Weaponry {

	/**
	 * cnt numbers the types consecutively. Group markers such as MAINWEAPONS take the next value
	 * without advancing it, so each marker equals the first type of its group (PLASMA=1,
	 * DPLASMA=3, EBALL=6, POWER=9, NUMWEAPONS=10). The ordering comparisons in updateShots rely on
	 * this layout.
	 */
	public static int cnt = 0;
	public static final int NONE = cnt++;
	public static final int MAINWEAPONS = cnt;
	public static final int PLASMA = cnt++;
	public static final int LASER = cnt++;
	public static final int SECWEAPONS = cnt;
	public static final int DPLASMA = cnt++;
	public static final int MISSILE = cnt++;
	public static final int STAR = cnt++;
	public static final int ENEMYWEAPONS = cnt;
	public static final int EBALL = cnt++;
	public static final int ELASER = cnt++;
	public static final int EMISSILE = cnt++;
	public static final int POWERUPS = cnt;
	public static final int POWER = cnt++;
	public static final int NUMWEAPONS = cnt;
	/**
	 * Powerup kinds are stored in a POWER shot's v1, which also picks its image frame.
	 */
	public static final int POWER_B = 0;
	public static final int POWER_R = 1;
	public static final int POWER_P = 2;
	public static final int PLASMA_SPEED = -18;
	private static int frameCounter = 0;
	public static Enemies enemies;
	public static PlayerShip player;

	/**
	 * A pool slot is free when its type is NONE. firstEmpty is a lower bound on the first free
	 * slot, so scans can start there.
	 */
	static int numShots = 32;
	static Shot[] shots = new Shot[numShots];
	static int firstEmpty;
	private static int boundsW;
	private static int boundsH;
	private static Image[] shotImages;
	/**
	 * For each shot type, this holds the index into shotImages of its first frame.
	 */
	private static int[] shotImageBase;
	static int imageIndexCounter = 0;
	static{
		for(int i=0;i<numShots;i++){
			shots[i] = new Shot();
		}
		firstEmpty = 0;
		shotImages = new Image[NUMWEAPONS+4+3+1+2+1+2];
		shotImageBase = new int[NUMWEAPONS];
		loadShotImages(PLASMA,"pl",5);
		loadShotImages(LASER,"las",4);
		loadShotImages(DPLASMA,"dp",2);
		loadShotImages(MISSILE,"mis",1);
		loadShotImages(STAR,"s",3);
		loadShotImages(EBALL,"eb",1);
		loadShotImages(ELASER,"el",2);
		loadShotImages(EMISSILE,"em",1);
		loadShotImages(POWER,"p",3);
	}
	/**
	 * Files are named base plus frame number, such as pl0 to pl4. A type with a single frame uses
	 * the bare base, such as mis.
	 */
	private static void loadShotImages(int type, String base, int num){
		shotImageBase[type] = imageIndexCounter;
		for(int i=0;i<num;i++){
			shotImages[imageIndexCounter++] = GameMidlet.getImage(base+(num==1?"":""+i));
		}
	}
	public static void setBounds(int w, int h){
		boundsW = w;
		boundsH = h;
	}
	static void fireWeapon(int weapon, int weaponLev, int x, int y){
		fireWeapon(weapon,weaponLev,x,y,false);
	}
	static void fireWeapon(int weapon, int weaponLev, int x, int y, boolean plr){
		if(weapon==PLASMA&&plr){
			// Two side-by-side bolts are fired. The level picks the frame (v1) and the damage;
			// level 1 gives 17 and level 4 gives 38.
			addShot(PLASMA,x-3,y-2,0,PLASMA_SPEED,0,9,weaponLev-1,0,0,10+weaponLev*7);
			addShot(PLASMA,x+2,y-2,0,PLASMA_SPEED,0,9,weaponLev-1,0,0,10+weaponLev*7);
            playerFirePhase = (playerFirePhase==0?1:0);
		}else if(weapon==MISSILE){
			addShot(MISSILE,x,y-4,0,0,2,2,0,0,0,40);
		}else if(weapon==LASER){
			// The offset cycles 0, 6, 12 with the frame counter, so successive laser pairs stagger
			// vertically.
			int ofs = frameCounter%3*6;
			addShot(LASER,x,y-9+ofs,0,-30,0,15,weaponLev-1,0,0,2+3*weaponLev);
			addShot(LASER,x,y+9+ofs,0,-30,0,15,weaponLev-1,0,0,2+3*weaponLev);
		}else if(weapon==STAR){
			addShot(STAR,x-10,y,1,-12,0,9,0,0,0,20);
			addShot(STAR,x+9,y,-1,-12,0,9,0,0,0,20);
		}else if(weapon==DPLASMA&&plr){
			addShot(DPLASMA,x-3,y-2,-5,-10,2,5,0,0,0,20);
			addShot(DPLASMA,x+3,y-2,5,-10,2,5,1,0,0,20);
		}
		if(weapon==EBALL){
			// aim at the player, snapped to a few fixed directions
			int dx = player.x-x,dy = player.y-y;
			int xdir = (dx>0?1:-1);
			int ydir = (dy>0?1:-1);
			// Integer division buckets the slope. With dx=2 and dy=10, the ratio is 5, so the ball
			// goes straight vertically. With dx=4 and dy=6, the ratio is 1, so it falls through to
			// the final case and fires diagonally at (5,3) scaled by direction. xdir is -1 when dx
			// is 0.
			if(dx==0||Math.abs(dy/dx)>3){
				addShot(EBALL,x,y,0,6*ydir,1,1,0,0,0,18);
			}else{
				if(Math.abs(dy/dx)>1){
					addShot(EBALL,x,y,3*xdir,5*ydir,1,1,0,0,0,18);
				}else{
					if(dy==0||Math.abs(dx/dy)>3){
						addShot(EBALL,x,y,6*xdir,0,1,1,0,0,0,18);
					}else{
						addShot(EBALL,x,y,5*xdir,3*ydir,1,1,0,0,0,18);
					}
				}
			}
		}
		if(weapon==ELASER){
			addShot(ELASER,x,y+3,0,10,1,3,weaponLev-1,0,0,weaponLev==1?20:40);
		}
	}
	static void throwPowerup(int x, int y, int type){
		addShot(POWER,x,y,0,2,2,2,type,0,0,20);
	}
	static void fireWeapon(int weapon, int weaponLev, int x, int y, int dx, int dy){
		if(weapon==EMISSILE){
			addShot(EMISSILE,x,y,dx,dy,2,2,0,0,0,40);
		}		
	}
	/**
	 * Scans linearly from firstEmpty for a free slot; when the pool is full, the shot is silently
	 * dropped. firstEmpty is left on the filled slot, which the next scan steps over.
	 */
	private static void addShot(int type, int x, int y, int xsp, int ysp, int xSize, int ySize, int v1, int v2, int v3, int damg){
		int free = firstEmpty;
		while(free<numShots&&shots[free].type!=NONE){
			free++;
		}
		if(free==numShots){
			return;
		}else{
			shots[free].x = x;
			shots[free].y = y;
			shots[free].xsp = xsp;
			shots[free].ysp = ysp;
			shots[free].xSize = xSize;
			shots[free].ySize = ySize;
			shots[free].type = type;
			shots[free].v1 = v1;
			shots[free].v2 = v2;
			shots[free].v3 = v3;
			shots[free].damg = damg;
			firstEmpty = free;
		}
	}
	private static void removeShot(int which){
		shots[which].type = NONE;
		// Keeping firstEmpty no greater than any freed index means addShot never misses that slot.
		if(firstEmpty>which){
			firstEmpty = which;
		}
	}
	static void updateShots(Graphics graphics){
		Shot s;
		frameCounter++;
		// frameCounter wraps at 24, a multiple of 3, so the modulo-3 frame choices continue
		// without a jump.
		if(frameCounter==24){
			frameCounter = 0;
		}
		Image shot;
		for(int i=0;i<numShots;i++){
			if(shots[i].type==NONE){
				continue;
			}else{
				s = shots[i];
				s.x+=s.xsp;
				s.y+=s.ysp;
				if(s.type==LASER){
					// Laser shots also move with the player's speed.
					s.x+=player.xsp;
					s.y+=player.ysp;
				}
				if(s.x<0||s.y<0||s.x>boundsW||s.y>boundsH){
					removeShot(i);
				}else{
					// Types below ENEMYWEAPONS are player shots; they vanish on any enemy hit that
					// isHit reports.
					if(s.type<ENEMYWEAPONS&&enemies.isHit(s.x,s.y,s.xSize,s.ySize,s.damg)>0){
						removeShot(i);
						continue;
					}
					if(s.type>=ENEMYWEAPONS&&player.mode==PlayerShip.MODE_NORMAL){
						// Enemy shots and powerups test a box around the shot padded by 5 pixels.
						// Types below POWERUPS damage the player, while POWER shots apply a
						// powerup instead; either way the shot is removed.
						int dx = s.xSize+5,dy = s.ySize+5;
						if(s.x-dx<player.x&&s.x+dx>player.x&&s.y-dy<player.y&&s.y+dy>player.y){
							if(s.type<POWERUPS){
								player.hit(s.damg);
							}
							if(s.type==POWER){
								switch(s.v1){
									case POWER_B:
										// Collecting the same main weapon again raises its level
										// up to 4, and switching weapons keeps the current level.
										// mainEn is the reload interval that fire uses.
										if(player.weapons.main==PLASMA&&player.weapons.mainLev<4){
											player.weapons.mainLev++;
										}
										player.weapons.main = PLASMA;
										player.weapons.mainEn = 3;
										break;
									case POWER_R:
										player.weapons.sec = STAR;
										player.weapons.secEn = 4;
										break;
									case POWER_P:
										if(player.weapons.main==LASER&&player.weapons.mainLev<4){
											player.weapons.mainLev++;
										}
										player.weapons.main = LASER;
										player.weapons.mainEn = 1;
										break;
								}
								
									
							}
							removeShot(i);
							continue;
						}
					}
					if(s.type==PLASMA)shot=shotImages[shotImageBase[PLASMA]+s.v1];
					else if(s.type==LASER)shot=shotImages[shotImageBase[LASER]+s.v1];
					else if(s.type==ELASER)shot=shotImages[shotImageBase[ELASER]+s.v1];
					else if(s.type==POWER)shot=shotImages[shotImageBase[POWER]+s.v1];
					else if(s.type==DPLASMA)shot=shotImages[shotImageBase[DPLASMA]+s.v1];
					else if(s.type==STAR)shot=shotImages[shotImageBase[STAR]+frameCounter%3];
					else shot=shotImages[shotImageBase[s.type]];
					graphics.drawImage(shot,s.x,s.y,Graphics.HCENTER|Graphics.VCENTER);
				}
			}
		}
	}
	public Weaponry(){
		resetWeapons();
	}
	public static void reset(){
		for(int i=0;i<numShots;i++){
			shots[i].type = NONE;
		}
		firstEmpty = 0;
	}
	public void resetWeapons(){
		playerFirePhase = 0;
		main = PLASMA;
		mainLev = 1;
		mainEn = 3;
		sideR = NONE;
		sideL = NONE;
		sec = NONE;
		secEn = 0;
		mainLoad = 0;
		sideRLoad = 0;
		sideLLoad = 0;
		secLoad = 0;
	}
	/**
	 * Advances the reload counters once per call; fire compares them with the En intervals.
	 */
	void load(){
		mainLoad++;
		secLoad++;
		sideRLoad++;
	}
    int main;
    int mainLev;
    int mainLoad;
    int mainEn;
    int sideR;
    int sideRLoad;
    int sideREn;
    int sideRPayload;
    int sideL;
    int sideLLoad;
    int sideLEn;
    int sideLPayload;
    int sec;
    int secLoad;
    int secEn;
	static int playerFirePhase = 0;
	/**
	 * Each active slot fires once its counter reaches its interval and then restarts from 0; for
	 * example, mainEn 3 fires on every third load call. Returns false if any active slot was still
	 * reloading.
	 */
	boolean fire(int x, int y, boolean plr){
		boolean fired = true;
		if(mainLoad>=mainEn){
			mainLoad = 0;
			fireWeapon(main,mainLev,x,y,plr);
		}else{
			fired = false;
		}
		if(sec!=NONE){
			if(secLoad>=secEn){
				secLoad = 0;
				fireWeapon(sec,1,x,y,plr);
			}else{
				fired = false;
			}
		}
		if(sideR!=NONE){
			if(sideRLoad>=sideREn){
				sideRLoad = 0;
				fireWeapon(sideR,1,x,y,plr);
			}else{
				fired = false;
			}
		}
		return fired;
		
	}
	/**
	 * A pooled projectile. v1 selects the image frame, or the powerup kind for POWER shots.
	 */
	public static class Shot{	
		int x;
		int y;
		int xsp;
		int ysp;
		int xSize;
		int ySize;
		int type = NONE;
		int v1;
		int v2;
		int v3;
		int damg;
		public void update(){
			
		}
		
	}

}
