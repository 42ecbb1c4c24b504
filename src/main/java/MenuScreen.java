/*
 * Runs the game's menu canvas and its forms: the splash menu, game over, high scores, name entry,
 * instructions, settings and about screens. init builds every command and form from the str table,
 * which a language file may replace. Then it loads the high scores and the saved settings.
 * commandAction routes each command to a show method or to the GameScreen. The mode field decides
 * whether paint draws the splash image or the game over text. Sound, light and vibration choices
 * are applied to Effects in showMenu and written to the "Settings" record by cleanUp.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class MenuScreen extends Canvas implements CommandListener {
    
    /**
     * Each string is looked up by its index throughout the class, so the order matters: for
     * example 0 is the play label, 18 is the game over text, and 20 and 21 are the On and Off
     * options used by every settings group.
     */
    public String[] str = { "PLAY", "OK", "RESUME", "HIGH SCORES", "Your name", "INSTRUCTIONS", "SETTINGS", "QUIT", "Difficulty", "Beginner", "Intermediate", "Expert", "Paused", "You got a high score"
					, "Survive the flight through space and blast as many enemy ships as possible. Use 4 and 6 to move left and right, 2 and 8 to move back and forth, 5 to fire, 0 to pause", 
					"Your ship is armed with several weapons which you can collect and upgrade throughout the game.",
					"But know that the odds are against you - Some enemies may be too strong for you to take on and to make it through you must evade them and their fire",
					"",
					"Game Over", "Sounds", "On", "Off", "Back", "ABOUT", "Level ", "Level Completed", "Speed", "Normal", "Slow",
					"", "", "", "" }; //33 strings
    
    public static final byte MODE_MENU = 1;
    public static final byte MODE_GAMEOVER = 2;
    /**
     * Stays 0 until showMenu or showGameOver sets it, and paint treats 0 like MODE_MENU by drawing
     * the splash.
     */
    private byte mode;
    
    /**
     * Score passed to showGameOver, checked against the high score table when OK is pressed.
     */
    private int gameOverScore = 0;
    
    Image splashImage;
    
    private Command quitCmd;
    private Command backCmd;
    private Command okCmd;
    private Command playCmd;
    private Command instructionsCmd;
    private Command highScoresCmd;
    private Command settingsCmd;
    private Command resumeCmd;
    private Command aboutCmd;
    
    public Form highScoresForm;
    public Form nameForm;
    public Form instructionsForm;
    public Form settingsForm;
    public Form aboutForm;
    
    private TextField nameField;
    
    public HighScores hs;

    /**
     * Set when the name form is shown for a qualifying score, and cleared once the score is
     * stored, so a score is recorded at most once per game over.
     */
    boolean newHighScore;
    
    /**
     * In each group, index 0 is "On" and index 1 is "Off". showMenu turns selection 0 into an
     * enabled effect.
     */
    public ChoiceGroup sound;
    public ChoiceGroup light;
    public ChoiceGroup vibra;
    
    public GameScreen gameScreen;
  
    /**
     * Any exception from init is printed and swallowed, so the fields it had not yet set stay
     * null.
     */
    public MenuScreen() {
    	setCommandListener(this);
    	try {
			init();
		} catch (Exception e) {e.printStackTrace();}
    }
        
    private void init() throws Exception {
    	Effects.Init();
    	// These start true but are overwritten from the choice groups the first time showMenu
    	// runs.
    	Effects.sound=true;
    	Effects.light=true;
    	Effects.vibra=true;
   
        // use the strings from the language file when one is available
        String[] langStr=new LanguageLoader().ReadLangFile(str.length);
        // A language array replaces the whole table, and every index used below assumes it keeps
        // the same order and length.
        if(langStr!=null){
        	str=langStr;
        }
    	
		splashImage = GameMidlet.getImage("splash");
		
		gameScreen = new GameScreen(this);

        // The priority numbers order the commands in the device menu: OK comes first, then resume,
        // play, settings and the rest, with quit and back last.
        quitCmd = new Command( str[7], Command.STOP, 10);
        backCmd = new Command( str[22], Command.BACK ,11);
        okCmd = new Command( str[1], Command.OK, 1);
        playCmd = new Command( str[0], Command.SCREEN, 3);
        instructionsCmd = new Command( str[5], Command.SCREEN, 5);
        highScoresCmd = new Command( str[3], Command.SCREEN, 6);
        settingsCmd  = new Command( str[6], Command.SCREEN, 4);
        resumeCmd  = new Command( str[2], Command.SCREEN, 2);
        aboutCmd  = new Command( str[23], Command.SCREEN, 7);
        
        aboutForm = new Form(str[23]);
        // Empty about strings fall back to defaults, with the title taken from the MIDlet-Name
        // attribute. A language file can override all three.
        if("".equals(str[29])){str[29]=GameMidlet.instance.getAppProperty("MIDlet-Name");}
        if("".equals(str[30])){str[30]="Version:";}
		if("".equals(str[31])){str[31]="Copyright:";}
		aboutForm.append(str[29] + "\n" + str[30] + "\n " + GameMidlet.instance.getAppProperty("MIDlet-Version") + "\n" + str[31] + "\n Example Studio");
		aboutForm.addCommand(backCmd);
		aboutForm.setCommandListener(this);
        
		highScoresForm = new Form(str[3]);
		highScoresForm.addCommand(backCmd);
		highScoresForm.setCommandListener(this);
		
		nameForm = new Form(str[13]);
		// Limits entered names to 10 characters.
		nameField = new TextField("Your name:","",10,TextField.ANY);
		nameForm.append(nameField);
		nameForm.addCommand(okCmd);
		nameForm.setCommandListener(this);
		
		instructionsForm = new Form(str[5]);
		
        instructionsForm.append(str[14] + " ");
        instructionsForm.append(str[15] + " ");
        instructionsForm.append(str[16] + " ");
        instructionsForm.append(str[17] + " ");
        instructionsForm.append("\n\n");
        
		instructionsForm.addCommand(backCmd);
		instructionsForm.setCommandListener(this);

	    settingsForm = new Form(str[6]);
	    sound  = new ChoiceGroup(str[19],ChoiceGroup.EXCLUSIVE);
	    sound.append(str[20],null);
	    sound.append(str[21],null);
	    // All three groups default to On. loadSettings may change this later.
	    sound.setSelectedIndex(0,true);
	    light  = new ChoiceGroup(str[26],ChoiceGroup.EXCLUSIVE);
	    light.append(str[20],null);
	    light.append(str[21],null);
	    light.setSelectedIndex(0,true);
	    vibra  = new ChoiceGroup(str[27],ChoiceGroup.EXCLUSIVE);
	    vibra.append(str[20],null);
	    vibra.append(str[21],null);
	    vibra.setSelectedIndex(0,true);
	    // Only the effects the device supports appear on the form. Hidden groups are still read by
	    // showMenu, so they keep their default or loaded selection.
	    if(Effects.hasSound){settingsForm.append(sound);}
	    if(Effects.hasLight){settingsForm.append(light);}
	    if(Effects.hasVibra){settingsForm.append(vibra);}
		settingsForm.addCommand(backCmd);
		settingsForm.setCommandListener(this);

	    hs = HighScores.loadHighScores();
	    // Must run after the choice groups exist, because it sets their selected indices.
	    loadSettings();
    }

   
    public void commandAction(Command command, Displayable s) {
        // Matched by command type rather than identity, so any STOP command quits.
        if(command.getCommandType() == Command.STOP) {
        	GameMidlet.quitApp();
        }
        else if(command == playCmd) {
			newGame();        	
        }
        else if(command == instructionsCmd) {
			showInstructions();
        }
        else if(command == highScoresCmd) {
			showHighScores();
        }
        else if(command == settingsCmd) {
			showSettings();
        }
        else if(command == aboutCmd) {
        	showAbout();
        }
        else if(command == resumeCmd) {
        	GameMidlet.instance.setDisplayable(gameScreen);
        }
        
        
        // back to menu
        if(command == backCmd){
        	if(s == highScoresForm || s == instructionsForm || s == settingsForm || s == aboutForm) {
	        	showMenu();
        	}
        }
        else if(command == okCmd){
        	if(s == nameForm) {
        		// The score is stored only once, when the flag is set; the name form then leads on
        		// to the high score table.
        		if(newHighScore) {
        			newHighScore = false;
        			hs.setHighScore(gameScreen.player.points, nameField.getString());
        		}
        		showHighScores(); // show high scores after name entered
        	}
        	// On the game over canvas, a qualifying score opens the name form, and any other score
        	// goes straight back to the menu.
        	if(s == this && mode==MODE_GAMEOVER) {
        		// OK pressed on the game over screen
        		if(hs.isHighScore(gameOverScore)) {
        			GameMidlet.instance.setDisplayable(nameForm);
        			newHighScore = true;
        		}
        		else {
        			showMenu();
        		}
        	}
        }
    }
    
    public void showMenu() {
    	// Selection 0 is "On", so the effect is enabled only when the first option is chosen.
    	Effects.light = light.getSelectedIndex()==0;
    	Effects.sound = sound.getSelectedIndex()==0;
    	Effects.vibra = vibra.getSelectedIndex()==0;
    	
    	Effects.setLight(Effects.light);
    	removeCommand(okCmd);
    	removeCommand(backCmd);
    	
    	addCommand(quitCmd);
    	addCommand(playCmd);
    	addCommand(instructionsCmd);
    	addCommand(highScoresCmd);
    	addCommand(settingsCmd);
    	addCommand(aboutCmd);
    	// Resume is offered only while a "QuickSave" record exists.
    	if(SingleItemDB.load("QuickSave")!=null){addCommand(resumeCmd);}else{removeCommand(resumeCmd);}
        mode = MODE_MENU;
        newHighScore = false;
        GameMidlet.instance.setDisplayable(this);
    }
    
    public void showInstructions() {
        GameMidlet.instance.setDisplayable(instructionsForm);
    }

    public void showSettings() {
        GameMidlet.instance.setDisplayable(settingsForm);
    }

    public void showHighScores() {
		int size = highScoresForm.size();
		// Deleting index 0 size times removes every item before the table is rebuilt.
		for(int i=size;i>0;i--){
			highScoresForm.delete(0);
		}
		if(hs == null) hs = HighScores.loadHighScores();
		String s = "";
		for(int i=0; i<HighScores.NUM_SCORES; i++) {
			// Each line reads rank, score, then name, for example "1. 500 Ann".
			s += (i+1) + ". " + hs.getScore(i) + " " + hs.getName(i) + "\n";
		}
		
		highScoresForm.append(s);
        GameMidlet.instance.setDisplayable(highScoresForm);

    }
    
    public void showGameOver(int score) {
    	gameOverScore = score;
    	mode = MODE_GAMEOVER;
    	// Strips every menu command so that OK is the only one left on the game over canvas.
    	removeCommand(backCmd);
    	removeCommand(quitCmd);
    	removeCommand(playCmd);
    	removeCommand(instructionsCmd);
    	removeCommand(highScoresCmd);
    	removeCommand(resumeCmd);
    	removeCommand(settingsCmd);
    	removeCommand(aboutCmd);
    	addCommand(okCmd);
        GameMidlet.instance.setDisplayable(this);
    }
    
    public void showAbout() {
        GameMidlet.instance.setDisplayable(aboutForm);
    }

    public void newGame() {
		// Deleting the quick save first means resume is not offered for the abandoned game.
		SingleItemDB.delete("QuickSave");
    	gameScreen.newGame();
        GameMidlet.instance.setDisplayable(gameScreen);
    }

  
    public void update(Graphics g) {
		// Repaints directly rather than waiting for a repaint request.
		paint(g);
	}

	protected void paint(Graphics g){
    	  
        switch(mode) {
        
        
        case MODE_GAMEOVER:
        	paintGameOver(g);
        	break;
        	
        default:
        	paintSplash(g);

        }

	}
	
    private void paintSplash(Graphics g) {
    	
        int width  = getWidth();
        int height = getHeight();

        if(height==146)height=160;

        g.setColor(0,0,0);
        g.fillRect(0,0,width,height);
        g.setColor(255,255,255);
        g.drawImage(splashImage, width/2, height/2, Graphics.VCENTER | Graphics.HCENTER);
	}
    
    private void paintGameOver(Graphics g) {

    	int width  = getWidth();
        int height = getHeight();

        if(height==146)height=160;
    	
        g.setColor(0,0,0);
        g.fillRect(0,0,width,height);
        g.setColor(250,200,150);
        g.drawString( str[18], width/2 , height/2, Graphics.HCENTER | Graphics.BASELINE);
	}

	/**
	 * Settings are only written here, so a choice change is kept only if cleanUp runs.
	 */
	public void cleanUp() {
		gameScreen.cleanUp();
		saveSettings();
    }
	   
    private void loadSettings(){
	    byte[] buffer = SingleItemDB.load("Settings");
	    // A missing or empty record leaves the defaults or the current choices unchanged.
	    if(buffer==null || buffer.length==0){return;}
		
	    ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
	    DataInputStream dis = new DataInputStream(bis);
	 
	    try{ 
	    	// The ints are read in sound, light, vibra order. An out-of-range index or a short
	    	// record throws, and the catch keeps whatever was applied before the failure.
	    	sound.setSelectedIndex(dis.readInt(), true); 
			light.setSelectedIndex(dis.readInt(), true); 
			vibra.setSelectedIndex(dis.readInt(), true); 
	        dis.close();
	    }catch (Exception e) {
	    }	
    }
    
    private void saveSettings(){
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(bos);
	    try{
	    	// Written in the same order loadSettings reads: sound, light, vibra.
	    	dos.writeInt(sound.getSelectedIndex());
	    	dos.writeInt(light.getSelectedIndex());
	    	dos.writeInt(vibra.getSelectedIndex());
	        dos.close();
	    }catch (Exception e) {
	    }	 
	    SingleItemDB.save("Settings", bos.toByteArray() );
	}
    
    
}
