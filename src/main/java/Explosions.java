/*
 * Keeps a pool of 14 explosion slots, animated through the images exp1 to exp11.
 * makeNormalExplosion claims a free slot through spawn, starting at image index 4 and ending after
 * index 10, and plays sound 1. update draws each active explosion and advances its frame through a
 * tenths accumulator, freeing the slot once the frame passes dest. When every slot is busy, a new
 * explosion is dropped without sound.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//räjähdykset
public class Explosions {

    public static final int NONE=0;
    public static final int BASIC=1;

    int numExps = 14;
    public static Explosion[] exps;
    int firstEmpty;
    Image[] images;
    int numImages = 5+6;
    
    public Explosions()
    {
        exps=new Explosion[numExps];
        for(int i=0;i<numExps;i++) {
        	exps[i]=new Explosion();
        }
        firstEmpty=0;
        images=new Image[numImages];
        for(int i=0;i<numImages;i++) {
            images[i]=GameMidlet.getImage("exp"+(i+1));
        }
    }

    public void reset() {
        for(int i=0;i<numExps;i++) {
        	exps[i].type=NONE;
        }
        firstEmpty=0;
    }

    private void spawn(int x, int y, int type, int phase, int dest, int delta) {
        // firstEmpty keeps the same rule as the enemy pool: no free slot lies below it.
        for(int i=firstEmpty;i<numExps;i++) {
            if(exps[i].type==NONE) {
                exps[i].x=x;
                exps[i].y=y;
                exps[i].type=type;
                exps[i].phase=phase;
                exps[i].dest=dest;
                exps[i].delta=delta;
                exps[i].decimal=0;
                firstEmpty=i;
                Effects.playSound1();
                return;
            }
        }
    }

    private void removeExplosion(int id) {
    	exps[id].type=NONE;
    	if(id<firstEmpty) firstEmpty=id;
    }

    public void makeNormalExplosion(int x, int y) {
    	spawn(x,y,BASIC,4,10,10);
    }

    public void update(Graphics g) {
        for(int i=0;i<numExps;i++) {
        	if(exps[i].type!=NONE) {
        		Explosion exp=exps[i];
        		g.drawImage(images[exp.phase], exp.x, exp.y, Graphics.VCENTER|Graphics.HCENTER);
        		// delta is measured in tenths of a frame per update, so delta 10 advances one
        		// image on each call.
        		exp.decimal+=exp.delta;
        		while(exp.decimal>=10) {
        		    exp.decimal-=10;
        		    exp.phase++;
        		}
        		if(exp.phase>exp.dest) removeExplosion(i);
        	}
        }
    }

    public class Explosion {
   	 int type=NONE;
   	 int x,y;
   	 int phase;
   	 int dest;
   	 int delta;
   	 int decimal;

    }
}
