/*
 * Keeps a fixed pool of 22 reusable Enemy slots, where a slot is free while its type is NONE.
 * addEnemy chooses per-type speed, armor, timer values and manoeuvre, and passes them to spawn,
 * which fills the lowest free slot. update runs once per frame: it moves, fires and draws each
 * live enemy, and frees any that leave the screen. isHit and hitEnemy apply damage, award kill
 * points and wave bonuses to player, and release the slot. update (for POKER) and hitEnemy read
 * player and explosions, so those fields have to be assigned first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemies {
    /**
     * Type codes index the stats arrays directly and, minus one, the images array.
     */
    public static final byte NONE=0;
    public static final byte BLOCKER=1;
    public static final byte SMALL=2;
    public static final byte ASSAULT=3;
    public static final byte SLEEK=4;
    public static final byte DESTR=5;
    public static final byte ASSAULTD=6;
	public static final byte LCENT=7;
	public static final byte BIGLASER=8;
	public static final byte HEAD1=9;
	public static final byte CONT1=10;
	public static final byte POKER=11;
	public static final byte BOMBER=12;
    public static final byte FREIGHT = 13;

     public static final int NUM_ENEMYTYPES = 14;
     /**
      * In isHit, sizeX and sizeY act as half-extents of the hit box.
      */
     public static final byte sizeX[]=new byte[NUM_ENEMYTYPES];     //enemy size
     public static final byte sizeY[]=new byte[NUM_ENEMYTYPES];
     public static final short hitPoints[]=new short[NUM_ENEMYTYPES]; //enemy armor
     public static final short killPoints[]=new short[NUM_ENEMYTYPES];//points from killing this enemy
     public static final short ramDamage[]=new short[NUM_ENEMYTYPES]; //ramming damage

     private static void setStats(byte type, int sx, int sy, int hp, int kp, int rd)
     {
    	 sizeX[type]=(byte)sx;
    	 sizeY[type]=(byte)sy;
    	 hitPoints[type]=(short)hp;
    	 killPoints[type]=(short)kp;
    	 ramDamage[type]=(short)rd;
     }

	 static {
	    // NONE has no stats row, so its entries stay zero.
	    setStats(BLOCKER, 7,8,60,20,80);
	    setStats(SMALL, 4,5,15,15,30);
	    setStats(ASSAULT, 5,5,30,30,40);
	    setStats(SLEEK, 6,10,150,80,95);
	    setStats(DESTR, 9,9,250,120,150);
	    setStats(ASSAULTD, 7,5,50,70,80);
	    setStats(LCENT, 4,6,180,70,40);
        setStats(BIGLASER, 3,8,90,70,70);
	    setStats(HEAD1, 3,3,30,20,40);
	    setStats(CONT1, 3,3,30,20,40);
	    setStats(POKER, 4,4,40,40,40);
	    setStats(BOMBER, 4,5,40,70,60);
        setStats(FREIGHT, 4,6,80,50,60);
     }
     /**
      * Every enemy starts above the screen at y -10 (or -8 or -12). ASSAULT starts its shot timer
      * at 3*30+1 = 91, so it fires 9 frames later when update reaches 100. A manoeuvre value m
      * selects manv row m-1. Types not listed here, such as FREIGHT, spawn nothing.
      */
     public void addEnemy(byte type, int x, int level, int wave)
     {
         if(type==BLOCKER)
             spawn(BLOCKER,x,-10,0,3,0,60,0,0,0,0,wave);
         else if(type==SMALL)
             spawn(SMALL,x,-10,0,4,0,15,0,0,0,1,wave);
         else if(type==ASSAULT)
             spawn(ASSAULT,x,-10,0,0,0,30,3*30+1,0,0,2,wave);
         else if(type==ASSAULTD)
		     spawn(ASSAULTD,x,-10,0,0,0,50,0,0,0,3,wave);
         else if(type==SLEEK)
             spawn(SLEEK,x,-10,0,2,0,150,0,0,0,0,wave);
         else if(type==DESTR)
             spawn(DESTR,x,-10,0,2,0,250,0,0,0,0,wave);
         else if(type==POKER)
             spawn(POKER,x,-10,0,3,0,40,0,0,0,0,wave);
         else if(type==BOMBER)
             spawn(BOMBER,x,-10,0,0,0,40,0,0,0,4,wave);
         else if(type==HEAD1 || type==CONT1)
             spawn(type,x,(type==HEAD1)?(-10):(-8),0,2,0,30,0,0,0,0,wave);
         else if(type==LCENT) {
        	 // The center keeps its two turrets' slots in v1 and v2, and each turret keeps the
        	 // center's slot in v2, so hitEnemy can destroy them together.
        	 // With no free slot the center and its turrets are left out; a turret that finds no
        	 // slot leaves -1 in the center, which hitEnemy skips.
        	 int id=spawn(LCENT,x,-12,0,1,0,180,0,0,0,0,wave);
        	 // When the center gets no slot, the turrets are not spawned either.
        	 if(id==-1) return;
        	 int id2=spawn(BIGLASER,x-6,-10,0,1,0,90,0,id,0,0,wave);
        	 int id3=spawn(BIGLASER,x+7,-10,0,1,0,90,0,id,0,0,wave);
             enemies[id].v1=id2;
             enemies[id].v2=id3;
         }
     }

     /**
      * Only FREIGHT is handled here, and its v1 to v3 come from the caller. Its manoeuvre is 0, so
      * update never reads v3 as a frame.
      */
     public void addEnemy(int enemType, int x, int wave,int v1, int v2, int v3, int level)
     {
        if(enemType==FREIGHT) {
            spawn(FREIGHT,x,-10,0,2,0,80,v1,v2,v3,0,wave);
        }
    }

     //Rakenne: MANV[liikesarja][0=x 1=y 2=loop][frame]
     public static final int MANV_X_IND=0, MANV_Y_IND=1, MANV_LOOP_IND=2;
     /**
      * Row 0 is a sideways weave whose 14 x steps sum to 0, so it loops from frame 0 and returns
      * to its start. Row 1 wraps to frame 12 and keeps adding y 6. Row 3 ends on -4 and loops
      * there, so a BOMBER climbs back up until the y < -20 check removes it.
      */
     public static byte[][][] manv={{{6,5,3,1,-1,-3,-5,-6,-5,-3,-1,1,3,5},
                                 {0,0,0,0,0,0,0,0,0,0,0,0,0,0},{0} },
                                {{0,0,0,0,0,0,0,0,0,0,0,0,0},
                                 {6,6,6,6,5,4,3,1,1,2,4,5,6},{12}},
                                {{0,0,0,0,0,0,0},{5,5,5,4,3,1,1},{6}},
                                {{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
                                 {7,7,7,6,6,5,5,4,3,1,0,-1,-2,-3,-4},{14}}
                               };
     //Rakenne [liikesarja][pareittain]
     public static final byte CMD_JUMPTO=100, CMD_SHOOT1=101, CMD_SHOOT2=102, CMD_SHOOT3=103,
                              RUN_SUBMANV=104, RAM_PLAYER=105;
     //pari:     {xs, ys}
     //pari:     {cmd, ind} (lentoreitti koodattuna)
     public static byte[][] manv2={{6,0,5,0,3,0,-1,0,-3,0,-5,0,-6,0,-5,0,-3,0,-1,0,1,0,3,0,5,0,CMD_JUMPTO,0},
                                   {0,6,0,6,0,6,0,6,0,5,0,4,0,3,0,1,0,1,CMD_SHOOT1,(byte)Weaponry.ELASER,0,2,0,4,0,5,0,6,CMD_JUMPTO,13}};

     /**
      * wave ids run from 0 to 7. Wave 0 is not tracked by hitEnemy.
      */
     public static final int numEnemies=22,numWaves=8;
     public static Enemy enemies[]=new Enemy[numEnemies];
     /**
      * No free slot lies below firstEmpty. spawn sets it to the slot it just filled, and
      * removeEnemy lowers it.
      */
     public static int firstEmpty;
     public static int animFrame;
     public static int enemiesInWave[]=new int[numWaves];
     public static int wavePoints[]=new int[numWaves];
     public static int width, height; //screen width, height
     /**
      * Thirteen images are loaded, each at index type-1.
      */
     private static Image images[]=new Image[17];

     static {
         images[0]=GameMidlet.getImage("blocker");
         images[1]=GameMidlet.getImage("temp2");
         images[2]=GameMidlet.getImage("temp");
         images[3]=GameMidlet.getImage("big1");
         images[4]=GameMidlet.getImage("big2");
         images[5]=GameMidlet.getImage("bas4");
         images[6]=GameMidlet.getImage("big3");
         images[7]=GameMidlet.getImage("bigLas");
         images[8]=GameMidlet.getImage("head1");
         images[9]=GameMidlet.getImage("cont1");
         images[10]=GameMidlet.getImage("poker");
         images[11]=GameMidlet.getImage("bomber");
         images[12]=GameMidlet.getImage("fre1");
     }

     LevelHandler levelHandler;
     Explosions explosions;
     PlayerShip player;

     public Enemies(int screenWidth, int screenHeight)
     {
         width=screenWidth; height=screenHeight;
         // enemies is static, so a new Enemies object rebuilds the shared pool.
         for(int i=0;i<numEnemies;i++)
             this.enemies[i]=new Enemy(width);
         reset();
     }

     public void reset()
     {
        firstEmpty=0; animFrame=0;
        for(int i=0;i<numEnemies;i++)
            enemies[i].type=NONE;
        for(int i=0;i<numWaves;i++) {
            enemiesInWave[i]=0; wavePoints[i]=0;
        }
    	waveDestroyed=0;
     }

     private int spawn(byte type, int xPos, int y, int xsp, int ysp, int shield, int armor, int v1, int v2, int v3, int manv, int wave)
     {
         // xPos is on a 0 to 150 scale. For example, on a 176-pixel screen, xPos 75 becomes 88.
         int x=(xPos*width)/150;
         // Searching from firstEmpty skips slots known to be full. The method returns -1 when all
         // 22 slots are live.
         for(int i=firstEmpty;i<numEnemies;i++) {
        	 if(enemies[i].type==NONE) {
        		 enemies[i].type=type;
        		 enemies[i].x=x; enemies[i].y=y;
        		 enemies[i].xsp=xsp; enemies[i].ysp=ysp;
        		 enemies[i].armor=armor; enemies[i].shield=shield;
        		 enemies[i].v1=v1; enemies[i].v2=v2; enemies[i].v3=v3;
        		 enemies[i].manv=(byte)manv;
        		 enemies[i].waveId=wave;
        		 firstEmpty=i;
        		 return i;
        	 }
         }
         return -1;
     }

     private static void removeEnemy(int id) {
    	 enemies[id].type=NONE;
    	 if(firstEmpty>id) firstEmpty=id;
     }

     int waveDestroyed;

     public void update(Graphics g) {
        try {
         for(int i=0;i<numEnemies;i++) {
        	 if(enemies[i].type!=NONE) {
        		 Enemy en=enemies[i];
        		 // The manoeuvre step is applied before the enemy's own speed, and v3 is the frame
        		 // index.
        		 if(en.manv>0) {
                     //MANV[liikesarja][0=x 1=y 2=loop][frame vastaa v3:a]
        			 en.x+=manv[en.manv-1][MANV_X_IND][en.v3];
        			 en.y+=manv[en.manv-1][MANV_Y_IND][en.v3];
        			 en.v3++;
        			 if(en.v3>=manv[en.manv-1][MANV_X_IND].length) en.v3=manv[en.manv-1][MANV_LOOP_IND][0];
        		 }
        		 if(en.type==ASSAULT) {
        			 en.v1++; //ajastin ampumiselle
        			 // v1 is never reset, so an ASSAULT fires once.
        			 if(en.v1==100) {//ampuu
        				 Weaponry.fireWeapon(Weaponry.ELASER, 1, en.x, en.y);
        			 }
        		 }
        		 if(en.type==ASSAULTD) {
        			 en.v1++; //ajastin ampumiselle
        			 // ASSAULTD starts v1 at 0, so it fires its pair once, on its 12th frame.
        			 if(en.v1==12) {//ampuu
        				 Weaponry.fireWeapon(Weaponry.ELASER, 2, en.x-5, en.y);
        				 Weaponry.fireWeapon(Weaponry.ELASER, 2, en.x+6, en.y);
        				 en.v2=0; //numero aseista, ei kaytossa tassa
        			 }
        		 }
                 if(en.type==POKER) {
                     //liikkuu jatkuvasti pelaajaa kohti
                     if(en.x>player.x && en.xsp>-5) en.xsp--;
                     if(en.x<player.x && en.xsp<5) en.xsp++;
                     if(en.ysp<5) en.ysp++;
                 }
        		 if(en.type==BIGLASER) {
        			 en.v1++;
        			 // The timer runs a 15-frame cycle with shots on frames 7 and 10. v2 is left
        			 // alone because it holds the center's slot.
        			 if(en.v1==7 || en.v1==10) //ampuu kaksi perakkain
        				 Weaponry.fireWeapon(Weaponry.ELASER, 2, en.x, en.y);
        			 if(en.v1==15) {
     					en.v1=0;
        			 }
         		}
        		 if(en.type==SLEEK) {
        			 en.v2++;
        			 if(en.v2==8) {
        				 Weaponry.fireWeapon(Weaponry.ELASER, 1, en.x-5, en.y);
        				 Weaponry.fireWeapon(Weaponry.ELASER, 1, en.x+5, en.y);
        				 en.v2=0;
        			 }
        		 }
        		 if(en.type==DESTR) {
        			 en.v2++;
        			 if(en.v2==12) {
        				 Weaponry.fireWeapon(Weaponry.EBALL, 1, en.x, en.y);
        				 en.v2=0;
        			 }
        		 }
        		 if(en.type==BOMBER) {
        			 en.v2++;
        			 // v2 is not reset here, so the bomber launches one missile, on its 10th
        			 // frame.
        			 if(en.v2==10) {
        				 Weaponry.fireWeapon(Weaponry.EMISSILE, 1, en.x+1, en.y, 0, 2);
                     }
        		 }
        		 // The enemy is drawn at its current position before this frame's speed is added.
        		 g.drawImage(images[en.type-1], en.x,en.y,Graphics.VCENTER|Graphics.HCENTER);
        		 en.x+=en.xsp;
     	 	     en.y+=en.ysp;
	 			 // Spawn heights of -8 to -12 lie inside this band, so new enemies survive their
	 			 // first frame.
	 			 if(en.y>=height+10 || en.y<-20) removeEnemy(i);
        	 }
         }
         // waveDestroyed counts down the 6 frames that follow a wave being cleared.
         if(waveDestroyed>0) {
        	 waveDestroyed--;
         }
         animFrame++;
         // animFrame cycles from 0 to 119.
         if(animFrame==120) animFrame=0;
        } catch(Exception e) {
         // Any exception during the frame is drawn at the top left instead of being thrown.
         g.drawString(e.getMessage(),0,0,Graphics.TOP|Graphics.LEFT);
        }
     }

     //Tarkistaa osuuko annettu alue johonkin vihuun; palauttaa osutun vihun tyypin tai 0
     public int isHit(int x, int y, int pixelsX, int pixelsY, int power) {
        // Only the first overlapping enemy takes the hit. For example, a shot at x 50 with pixelsX
        // 1 against a SMALL (sizeX 4) gives rangeX 5, which hits any en.x from 46 to 54.
        for(int i=0;i<numEnemies;i++) {
        	if(enemies[i].type!=NONE) {
        		Enemy en=enemies[i];
        		byte type=en.type;
        		int rangeX=pixelsX+sizeX[type];
        		int rangeY=pixelsY+sizeY[type];
        		if(x-rangeX< en.x && x+rangeX>en.x && y-rangeY<en.y && y+rangeY>en.y) {
        			hitEnemy(i,power);
        			return type;
        		}
        	}
         }
        return 0;
     }
     
     public void setWavePoints(int wave, int points, int numVihu) {
    	 // The count has to equal the number of enemies spawned with this wave id, or the bonus is
    	 // never paid or is paid too early.
    	 enemiesInWave[wave]=numVihu;
    	 wavePoints[wave]=points;
     } 
     
     public void hitEnemy(int id, int power) {
         Enemy en=enemies[id];
         // Damage is taken from armor as set by spawn, not from hitPoints.
         en.armor-=power;
         if(en.armor<=0) {
        	 explosions.makeNormalExplosion(en.x, en.y);
        	 if(en.type==FREIGHT) { //freight drops a powerup
        		 Weaponry.throwPowerup(en.x,en.y,Weaponry.POWER_B);
        	 }
        	 //jos tuhotaan LCENT, tuhotaan myoskin sen roikkuvat lasertykit!
        	 if(en.type==LCENT) {
        		 // The type and back-reference checks stop a slot that was reused by another enemy
        		 // from being destroyed. Power 200 exceeds a turret's armor of 90, and a BIGLASER
        		 // does not recurse further.
        		 if(en.v1!=-1 && enemies[en.v1].type==BIGLASER && enemies[en.v1].v2==id) hitEnemy(en.v1,200);
        		 if(en.v2!=-1 && enemies[en.v2].type==BIGLASER && enemies[en.v2].v2==id) hitEnemy(en.v2,200);
        	 }
             player.points+=killPoints[en.type];
             if(en.waveId!=0) {
	        	 enemiesInWave[en.waveId]--;
	        	 // The bonus is paid when the last member of a wave dies. wavePoints is then
	        	 // zeroed so the bonus cannot be paid twice.
	        	 if(enemiesInWave[en.waveId]==0) {
	        		 player.points+=wavePoints[en.waveId];
	        		 wavePoints[en.waveId]=0;
	        		 waveDestroyed=6;
	        	 }
             }
             // The slot is freed last because the code above still reads en.type.
             removeEnemy(id);
         }
     }

     /**
      * The meaning of v1 and v2 depends on the type: they hold shot timers, or linked slot ids for
      * LCENT and BIGLASER.
      */
     public class Enemy {
       int width;
       int x,y;
       int xsp,ysp;
       byte type;
       byte manv; //jos != 0,käytetään manvereita
       int shield;
       int armor;
       int v1,v2,v3; //v3=frame lentoreitissä
       int waveId;

       public Enemy(int screenWidth) { width=screenWidth; }
    }

}
