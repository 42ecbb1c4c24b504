/**
 * Plays a level as a script of timed entries: each update advances pos by speed, and every entry
 * whose position has been reached is parsed in order and turned into calls on the enemies, a pause
 * that sets pos back to 0, or a switch of the game screen to level end. cursor marks the next
 * unread entry in the current script, so each entry fires once. loadNextLevel picks the next of
 * the six scripts and resets pos, cursor and speed; it has to run before update, since levelData
 * is null until then. Malformed script text ends the app through GameMidlet.quitApp.
 */
public class LevelHandler {

	Enemies enemies;
	PlayerShip player;
	
	/**
	 * Distance into the current stretch of script, in the same units as entry positions; pause
	 * entries set it back to 0, so positions count from the last pause.
	 */
	public int pos;
	public int speed;
	
	private String levelData;
	private int cursor;
	public int level;
	
	public int showlevel;
	
	/**
	 * Matches the number of strings in levels; after the last one, loadNextLevel goes back to the
	 * first.
	 */
	private int levelCount = 6;
	
	String[] levels = {
	//LEVEL 1	
        "<28(a3,75)> <36(a3,60)(a3,90)> <44(a3,45)(a3,105)> " +
		"<100(a1,75,1)> <116(a1,90)(a1,60)> <132(a1,105)(a1,45)> <200(a1,75)> <208(a1,105)(a1,45)> <216(a1,135)(a1,15)> " +
		"<400(a2,75,1)> <410(a2,75,1)> <420(a2,75,1)> <430(a2,75,1)> <440(a2,75,1)> <450(b74,1)> " +
		"<500(a7,74)> <780(a5,43)(a5,100)> <900(a11,74)> <1000(a11,74)> " +
		"<1120(a11,42)(a11,100)> <1200(a11,73)> <1220(a11,56)(a11,87)> <1240(a11,45)(a11,100)> <1400(e)>",
	//LEVEL 2
        "<60(p)> <0(w1,100,4)> " +
		 	"<4(a2,70,1)> <16(a2,70,1)> <28(a2,70,1)> <40(a2,70,1)> <100(p)> <0(w2,100,4)> <0(w3,100,4)> " +
			"<4(a2,70,2)(a2,30,3)> <16(a2,70,2)(a2,30,3)> <28(a2,70,2)(a2,30,3)> <40(a2,70,2)(a2,30,3)> <60(p)> <60(p)> " +
			"<0(a3,50)> <12(a3,40)(a3,60)> <24(a3,30)(a3,70)> <60(p)> " +
			"<0(a4,28)(a4,68)> <10(b74,1)> <80(p)> <0(a12,18)(a12,78)> <24(a12,38)(a12,58)> <40(a12,28)(a12,68)(a12,48)> " +
			"<48(b12,2)> <64(p)> <0(a11,10)> <16(a11,20)> <32(a11,30)> <48(a11,40)> <112(p)> <0(a11,88)> <16(a11,78)> <32(a11,68)> <48(a11,58)> <300(p)> <0(e)>",
	//LEVEL 3
        "<60(p)> <0(w1,100,4)> " +
			"<4(a2,80,1)> <16(a2,80,1)> <28(a2,80,1)> <40(a2,80,1)> <100(p)> <0(w2,100,4)> <0(w3,100,4)> " +
			"<4(a2,130,2)(a2,30,3)> <16(a2,130,2)(a2,30,3)> <28(a2,130,2)(a2,30,3)> <40(a2,130,2)(a2,30,3)> <60(p)> <60(p)> " +
			"<0(b74,1)> <0(a3,80)> <12(a3,60)(a3,100)> <24(a3,40)(a3,120)> <60(p)> " +
			"<0(a4,50)(a4,110)> <20(a5,80)> <80(b80,2)> <100(a12,20)(a12,140)> <300(p)> <0(e)>",
	//LEVEL 4
        "<28(a1,75)> <36(a1,60)(a3,90)> <44(a1,45)(a1,105)> " +
		"<100(a2,75,1)> <116(a2,90)(a1,60)> <132(a2,105)(a2,45)> <200(a2,75)> <208(a2,105)(a2,45)> <216(a2,135)(a2,15)> " +
		"<400(a3,75,1)> <410(a3,75,1)> <420(a3,75,1)> <430(a3,75,1)> <440(a3,75,1)> <450(b74,1)> " +
		"<500(a7,74)> <780(a5,43)(a2,100)> <900(a11,74)> <1000(a11,74)> " +
		"<1120(a11,42)(a11,100)> <1200(a11,73)> <1220(a11,56)(a11,87)> <1240(a11,45)(a11,100)> <1400(e)>",
	//LEVEL 5
        "<60(p)> <0(w1,100,4)> " +
		 	"<4(a3,70,1)> <16(a3,70,1)> <28(a3,70,1)> <40(a3,70,1)> <100(p)> <0(w2,100,4)> <0(w3,100,4)> <10(b74,1)> " +
			"<4(a3,70,2)(a3,30,3)> <16(a3,70,2)(a3,30,3)> <28(a3,70,2)(a3,30,3)> <40(a3,70,2)(a3,30,3)> <60(p)> <60(p)> " +
			"<0(a4,50)> <12(a4,40)(a4,60)> <24(a4,30)(a4,70)> <60(p)> " +
			"<0(a5,28)(a5,68)> <80(p)> <0(a12,18)(a12,78)> <24(a12,38)(a12,58)> <40(a12,28)(a12,68)(a12,48)> " +
			"<48(b12,2)> <64(p)> <0(a11,10)> <16(a11,20)> <32(a11,30)> <48(a11,40)> <112(p)> <0(a11,88)> <16(a11,78)> <32(a11,68)> <48(a11,58)> <300(p)> <0(e)>",
	//LEVEL 6
        "<60(p)> <0(w1,100,4)> " +
			"<4(a1,80,1)> <16(a1,80,1)> <28(a1,80,1)> <40(a1,80,1)> <100(p)> <0(w2,100,4)> <0(w3,100,4)> " +
			"<4(a3,130,2)(a3,30,3)> <16(a3,130,2)(a3,30,3)> <28(a3,130,2)(a3,30,3)> <40(a3,130,2)(a3,30,3)> <60(p)> <60(p)> " +
			"<0(a2,80)> <12(a2,60)(a2,100)> <24(a2,40)(a2,120)> <60(p)> " +
			"<0(a4,50)(a4,110)> <20(a5,80)> <80(b80,2)> <100(a12,20)(a12,140)> <300(p)> <0(e)>"
	};
	
	private void parseEntries(){
		int posend;
		// cursor + 1 skips the '<' at cursor; after an entry fires, cursor jumps two past its '>',
		// over the single space between entries, so the scripts need exactly one space there. The
		// loop stops at the first entry whose time has not come and resumes from it on the next
		// update.
		while ((posend = levelData.indexOf('>', cursor+1)) != -1) {
			if (!parseEntry(levelData.substring(cursor, posend+1), pos)) 
				break;
			
			cursor = posend + 2;
		}
	}
	
	/**
	 * A missing '(' or ')' quits the app.
	 */
	private boolean parseEntry(String entry, int currentPos){
		try {
			int indexOfOB = entry.indexOf('(');
			int indexOfCB;
			
			if (indexOfOB == -1) 
				GameMidlet.quitApp();
			
			// The digits between '<' and the first '(' are the entry's position; if that is ahead
			// of pos, false is returned and cursor stays on this entry.
			if (Integer.parseInt(entry.substring(1, indexOfOB)) > currentPos) 
				return false;
			
			do {
				indexOfCB = entry.indexOf(')', indexOfOB);
				
				if (indexOfCB == -1) 
					GameMidlet.quitApp();
				
				parseEvent(entry.substring(indexOfOB + 1, indexOfCB));
				// The character after each ')' is either '(' for another event in the same entry
				// or the closing '>', which ends the loop.
				indexOfOB = indexOfCB + 1;
					
			} while (entry.charAt(indexOfOB) == '(');
		} catch (NumberFormatException nfe) {
			System.err.println(entry);
			nfe.printStackTrace();
			GameMidlet.quitApp();
		}
		
		return true;
	}
	
	public LevelHandler(){
		level = 0;
		showlevel = 0;
	}
	
	public boolean loadNextLevel() {
		// level wraps before the increment: from 6 it becomes 0 and then 1, while showlevel is
		// never reset and keeps rising.
		if (level >= levelCount) level = 0;
		
		level++;
        showlevel++;
		pos = 0;
		cursor = 0;
		speed = 4;
		
		levelData = levels[level-1];
		return true;
	}
	
	public void update(){
		
		// At speed 4, an entry at 60 after a pause fires on the 15th update.
		pos += speed;
		parseEntries();
	}
	
	/*
	 *
	 * Events:
	 *
	 * Entry:
	 *   <pos(E,param,...)(E,param,...)>
	 * pos: position at which the entry fires
	 * E: event code followed by comma-separated numbers
	 *
	 * Codes:
	 * a: place enemy (type, x, optional wave)
	 * b: boss round
	 * e: end of level
	 * p: pause/delay (resets position)
	 * w: set wave points
	 *
	*/
	void parseEvent(String in){
	
		// Event text is the code letter and then up to five comma-separated integers; a sixth
		// overruns the array, and the index error quits the app.
		int[] param = new int[5];
		char code;
		int infound = 0;
		int outfound;
		int count = 0;
			
		try {
			code = in.charAt(0);
		
			// 'p' sets pos back to 0, so a following entry at 0 fires in the same update. 'e' is
			// not acted on while the player is dead.
			if(code == 'p') {
				// pause
				pos = 0;
				return;
			} else if(code == 'e') {
				// end of level
				if(player.mode != PlayerShip.MODE_DEAD) {
					GameScreen.instance.mode = GameScreen.MODE_LEVELEND;
				}
				return;
			}
			
			outfound = 0;
			// Parsing starts right after the code letter and ends at the first number with no
			// comma after it, so "a2,70,1" gives 2, 70 and 1 with count 3.
			infound++;
			
			do {
				int nextinfound = in.indexOf(',',infound);
				if (nextinfound == -1) {
					nextinfound = in.length();
					outfound = 1;
				}
				
				param[count++] = Integer.parseInt(in.substring(infound,nextinfound));
	
				infound = nextinfound+1;				
			} while (outfound == 0);
			
			// For 'a', a third number is an optional wave that defaults to 0. 'b' adds a FREIGHT
			// with its two numbers, as in "b74,1".
			if (code == 'a') {
				// place enemies
			
				int wave = 0;
				// "a3,75" has count 2, so it keeps wave 0.
				if(count>2) wave = param[2];
				enemies.addEnemy((byte)param[0], param[1], 0, wave);
			
			} else if (code == 'b') {				
				// boss round
				enemies.addEnemy(Enemies.FREIGHT, param[0], 0, param[1], 0, 0, 0);
			} else if (code == 'w') {
				// set wave points
				enemies.setWavePoints(param[0], param[1], param[2]);
			}
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			GameMidlet.quitApp();
		} catch (IndexOutOfBoundsException iobe) {
			iobe.printStackTrace();
			GameMidlet.quitApp();
		}
	}
	
	
	
	
}
