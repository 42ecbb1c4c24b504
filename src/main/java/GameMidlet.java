/*
 * MIDlet entry point. The constructor stores itself in the static instance that other classes use
 * for display access, shows the splash screen, then builds the menu. getImage loads
 * /Images/<name>.png and returns null on any failure. quitApp runs menu cleanup through destroyApp
 * before it ends the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {


    Display display;
    static GameMidlet instance;
    MenuScreen menuScreen;
    public splashscreen splashS = new splashscreen();


    public GameMidlet() {
        super();
        instance=this;
        display = Display.getDisplay(this);
        display.setCurrent(splashS);
        menuScreen=new MenuScreen();
    }

    public void setDisplayable(Displayable t) {
        display.setCurrent(t);
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        menuScreen.cleanUp();
    }

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance=null;
    }

    public static Image getImage(String file) {
        try {
            return Image.createImage("/Images/"+file+".png");
        } catch(Exception e) { }
        return null;
    }
}
