/*
 * Static switches and wrappers for tones, backlight and vibration. Init records device support in
 * the has* flags, while sound, light and vibra gate each effect, so nothing plays until those are
 * set true. FullScreen is a Canvas base class that turns on full-screen mode in its constructor.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;

//efektit (aani, valo, varina)
public class Effects {
    public static boolean hasSound=false, hasLight=false, hasVibra=false;
    public static boolean sound=false, vibra=false, light=false;
    public static void Init() {
    	// every MIDP 2.0 device has the tone, backlight and vibra calls used below
    	hasSound=true;
    	hasLight=true;
    	hasVibra=true;
    }
    
	//valon asetus
    public static void setLight(boolean on) {
    	if(!light) return;
    	// Integer.MAX_VALUE keeps the backlight on for as long as the platform allows, and 0
    	// switches it off.
    	GameMidlet.instance.display.flashBacklight(on?Integer.MAX_VALUE:0);
    }
    //aanet 1, 2 ja 3
    public static void playSound1() {
    	if(!sound) return;
    	playTone(40, 100);
    }
    public static void playSound2() {
    	if(!sound) return;
    	playTone(52, 150);
    }
    public static void playSound3() {
    	if(!sound) return;
    	playTone(76, 100);
    }
    private static void playTone(int note, int duration) {
    	try {
    		// Volume 80 is on the 0 to 100 scale, and any exception is dropped so a missing tone
    		// does not stop the game.
    		Manager.playTone(note, duration, 80);
    	} catch(Exception e) { }
    }
    //varina
    public static void vibrate() {
    	if(!vibra) return;
    	GameMidlet.instance.display.vibrate(200);
    }
 
	public abstract static class FullScreen extends Canvas {
		public FullScreen() {
			setFullScreenMode(true);
		}
	}
}
