import javax.microedition.lcdui.Canvas;

//efektit (aani, valo, varina); toteutukset tyhjia
public class Effects {
    /**
     * Only sound, vibra and light are read below; each effect returns at once while its flag is
     * false.
     */
    public static boolean hasSound=false, hasLight=false, hasVibra=false;
    public static boolean sound=false, vibra=false, light=false;
    public static void Init() {
    	
    }
    
	//valon asetus, ei toteutusta
    public static void setLight(boolean on) {
    	if(!light) {
    		int i=0;
    	}
    }
    //aanet 1, 2 ja 3, ei toteutusta
    public static void playSound1() {
    	if(!sound) return;
    }
    public static void playSound2() {
    	if(!sound) return;
    }
    public static void playSound3() {
    	if(!sound) return;
    }
    //varina, ei toteutusta
    public static void vibrate() {
    	if(!vibra) return;
    	
    }
 
	public abstract static class FullScreen extends Canvas {
	}
}
