/*
 * Shows the splash image with a progress bar and then hands over to the menu screen. A repeating
 * 500 ms UpdateTask grows state and repaints. The first paint starts a 3-second MenuTask, and any
 * key press cancels it to switch sooner. Switching needs GameMidlet.instance.menuScreen; until it
 * exists, the switch is retried every 500 ms. The update timer is cancelled only after the switch.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class splashscreen
    extends Canvas
{
    public Image splashScreen = GameMidlet.getImage("splash2");
    private Timer timer;
    private Timer updateTimer;
    int state;

    public splashscreen()
    {
        // Falls back to the other splash image when splash2 does not load.
        if(splashScreen == null)
            splashScreen = GameMidlet.getImage("splash");
        state = 0;
        (updateTimer = new Timer()).scheduleAtFixedRate(new UpdateTask(), 500L, 500L);
    }

    public void keyPressed(int keyCode)
    {
        try
        {
            // timer is null until the first paint, so cancel may throw here; the exception is
            // ignored.
            timer.cancel();
        }
        catch(Exception exception) { }
        try
        {
            if(GameMidlet.instance.menuScreen != null)
            {
                GameMidlet.instance.setDisplayable(GameMidlet.instance.menuScreen);
                GameMidlet.instance.menuScreen.showMenu();
                updateTimer.cancel();
            } else
            {
                // the old timer was cancelled above and cannot be reused
                timer = new Timer();
                timer.schedule(new MenuTask(), 500L);
            }
        }
        catch(Exception e)
        {
            System.err.println("keypressed");
            e.printStackTrace();
        }
    }

    protected void paint(Graphics graphics)
    {
        // Only the first paint starts the menu timer; later repaints reuse it.
        if(timer == null)
        {
            timer = new Timer();
            timer.schedule(new MenuTask(), 3000L);
        }
        drawSplash(graphics);
    }

    private void drawSplash(Graphics graphics)
    {
        try
        {
            int width = getWidth();
            int height = getHeight();
            System.out.println(height);
            if(height == 146)
                height = 160;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, width, height);
            graphics.drawImage(splashScreen, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.setColor(229, 101, 0);
            // The bar grows by one eighth of the width per update tick. For example, width 176
            // gives 22 pixels per tick and a full bar after eight ticks.
            graphics.fillRect(0, height - 10, (width / 8) * state, 10);
        }
        catch(Exception e)
        {
            System.err.println("Paint");
            e.printStackTrace();
        }
    }

    private class MenuTask extends TimerTask
    {
        public void run()
        {
            try
            {
                if(GameMidlet.instance.menuScreen != null)
                {
                    GameMidlet.instance.setDisplayable(GameMidlet.instance.menuScreen);
                    GameMidlet.instance.menuScreen.showMenu();
                    updateTimer.cancel();
                } else
                {
                    // Retries on the same timer every 500 ms until the menu screen exists.
                    timer.schedule(new MenuTask(), 500L);
                }
            }
            catch(Exception exception) { }
        }
    }

    private class UpdateTask
        extends TimerTask
    {
        public void run()
        {
            try
            {
                state++;
                if(isShown())
                    repaint();
            }
            catch(Exception exception) { }
        }
    }


}
