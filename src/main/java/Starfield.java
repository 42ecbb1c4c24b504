/*
 * Scrolls 25 one-pixel stars down the screen, each at a random speed of 2 to 4 pixels per frame,
 * with faster stars drawn brighter. A star that passes the bottom wraps to the top at a new random
 * x. Starting y values can be negative because % keeps the sign, so those stars begin above the
 * view.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Starfield {
	
	public static class Star {
		int x;
		int y;
		int ysp;
		int color;
	}
	
	private int width;
	private int height;
	private static final int STAR_COUNT = 25;
	
	Star[] stars = new Star[STAR_COUNT];
	
	static Random rand;
	
	public Starfield(int width, int height) {
		// The generator is static, so every new Starfield replaces the one all instances share.
		rand = new Random();
		
		this.width = width;
		this.height = height;
		
		for(int i=0; i<STAR_COUNT; i++) {
			stars[i] = new Star();
			stars[i].x = Math.abs(rand.nextInt() % width);
			stars[i].y = rand.nextInt() % height;
			stars[i].ysp = 2 + Math.abs(rand.nextInt() % 3);
			// Speeds 2 to 4 give channel values up to 240, so each stays within 8 bits.
			stars[i].color = makeRGB(stars[i].ysp * 55, stars[i].ysp * 50, stars[i].ysp * 60);
		}
	}
	
	public void update(Graphics g) {
		for(int i=0; i<STAR_COUNT; i++) {
			g.setColor(stars[i].color);
			g.drawLine(stars[i].x,stars[i].y,stars[i].x,stars[i].y);
			stars[i].y = stars[i].y + stars[i].ysp;
			if(stars[i].y >= height) {
				stars[i].y = 0;
				stars[i].x = Math.abs(rand.nextInt() % width);
			}
		}
	}
	
	public int makeRGB(int r, int g, int b) {
		return (r<<16)+(g<<8)+b;
	}
	
}
