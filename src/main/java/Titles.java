import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

/*
	Main Title Screens Used in Game :
	Welcome and High Scores / Results Screen / Colour Coded Bars
------------------------------------------------------------------------------------------------*/
class Titles{

	//  Static Website Address and Game version
	private static final String url = "http://games.example";
	private static final String version = "v0.1 (17/05/20)";
	//  Screen Height and Width
	private final int swidth = 512;
	private final int sheight = 512;

	//  Main Array to Hold Sprites
	private static Image sprite[] = new Image[3];
	private static URL img_url;
	private static boolean gfxloaded = false;

	//  Various Font Sizes
	private final Font tinyFont = new Font("Arial", Font.PLAIN, 16);	// Tiny Font
	private final Font smlFont = new Font("Arial", Font.PLAIN, 26);		// Small / Normal Font
	private final Font medFont = new Font("Arial", Font.PLAIN, 32); 	// Big Font
	/**
	 * Set only in welcome(), where it ends as smlFont's metrics. ready(), welldone(), over() and
	 * timeup() measure with it, so welcome() must have run first.
	 */
	private FontMetrics fmetric;			//  Font Metrics
	int recent = 0;
	int highscore = 5;


	  //  Titles Class Constructor
	  //------------------------------------------------------------------------------------------------
	  public Titles(){

	  }

	private final String[] welcome_words = {"Pac-Man Infinity II","by pacdev","","Using the Arrow keys, collect all","of the dots and avoid the ghosts","before time runs out!","","High Score","","","Recent Score","","","Press Space to Start!"};

	public void welcome(Graphics g){
		int row = 0;
		//  Draw the Main Welcome screen / High Score and Recent Score
		for( String text : welcome_words ) {
			//  Test Row Number for Shared Fonts / Colours
			switch(row){
				case 0:
					g.setColor(Color.yellow);
					g.setFont(medFont);
					fmetric = g.getFontMetrics(medFont);
					break;
				case 1:
					g.setColor(Color.green);
					g.setFont(smlFont);
					fmetric = g.getFontMetrics(smlFont);
					break;
				case 6:
					g.setColor(Color.magenta);
					break;
				case 11:
					g.setColor(Color.yellow);
					break;
			}
			// Blank rows still advance row, keeping the 30-pixel spacing. Rows 8 and 11 (y 288 and
			// 378) are left for the score numbers drawn below.
			if(text.length()>0){
				g.drawString( text, (swidth - fmetric.stringWidth(text)) / 2, 48+row*30  );
			}
			row++;
		}
		//  High Score and Recent Score
		g.setColor(Color.white);
		g.setFont(smlFont);

		// fmetric still holds smlFont metrics from row 1, matching the font just set.
		String tstr = String.valueOf(highscore);
		g.drawString( tstr, (swidth - fmetric.stringWidth(tstr)) / 2, 288  );

		tstr = String.valueOf(recent);
		g.drawString( tstr, (swidth - fmetric.stringWidth(tstr)) / 2, 378  );
		//  Website and Version (Bottom Right + Left)
		//  ---------------------------------------------------
		g.setFont(tinyFont);
		g.setColor(Color.cyan);
		// Positions are fixed rather than centred, so longer text or a bigger font can run past
		// the 512-pixel edge.
		g.drawString( url, 402,507  );
		g.drawString( version, 2,507  );
	}

	/**
	 * Clears the band from y=208 to 304 and edges it with lines in the chosen colour. A colindex
	 * outside 0-3 leaves the lines black.
	 */
	private void bar(Graphics g, int colindex){
		// Draw the Base Bar
		g.setColor(Color.black);
		g.fillRect(0,208,swidth,96);
		if(colindex == 0) { g.setColor(Color.yellow); }
		if(colindex == 1) { g.setColor(Color.red); }
		if(colindex == 2) { g.setColor(Color.cyan); }
		if(colindex == 3) { g.setColor(Color.green); }
		g.drawLine(0,208,swidth,208);
		g.drawLine(0,304,swidth,304);
	}

	public void ready(Graphics g, int level){
		//  Show Level Number and Prompt to Start!
		bar(g,3);
		g.setColor(Color.yellow);
		g.setFont(smlFont);
		String tstr = "Level " + level;
		g.drawString(tstr, ( swidth - fmetric.stringWidth(tstr) ) / 2, 240  );
		g.setColor(Color.cyan);
		tstr = "Press Space to Continue!";
		g.drawString(tstr, ( swidth - fmetric.stringWidth(tstr) ) / 2, 288  );
	}

	public void welldone(Graphics g){
		// Success! - Level Completed screen
		bar(g,0);
		g.setColor(Color.yellow);
		g.setFont(smlFont);
		String tstr = "Well Done! Level Completed!";
		g.drawString( tstr, (swidth - fmetric.stringWidth(tstr)) / 2, 240  );
		g.setColor(Color.cyan);
		tstr = "Press Space to Continue!";
		g.drawString( tstr, (swidth - fmetric.stringWidth(tstr)) / 2, 288  );
	}

	public void over(Graphics g){
		// Failure - Pacman Hit a Ghost (Game-Over)
		bar(g,1);
		g.setColor(Color.red);
		g.setFont(smlFont);
		String tstr = "Bad Luck, You Hit A Ghost...";
		g.drawString( tstr, (swidth - fmetric.stringWidth(tstr)) / 2, 240  );
		// A tie with highscore counts as Final Score; highscore itself is not changed here.
		if(recent > highscore) {
			g.setColor(Color.orange);
			tstr = "New High Score : " + String.valueOf(recent);
		} else {
			tstr = "Final Score : " + String.valueOf(recent);
		}
		g.drawString( tstr, (swidth - fmetric.stringWidth(tstr)) / 2, 288  );
	}


	public void timeup(Graphics g){
		// Failure - Pacman's Time Ran Out (Game-Over)
		bar(g,2);
		g.setColor(Color.cyan);
		g.setFont(smlFont);
		String tstr = "Too Slow! You Ran Out Of Time!";
		g.drawString( tstr, (swidth - fmetric.stringWidth(tstr)) / 2, 240  );
		if(recent > highscore) {
			g.setColor(Color.orange);
			tstr = "New High Score : " + String.valueOf(recent);
		} else {
			tstr = "Final Score : " + String.valueOf(recent);
		}
		g.drawString( tstr, (swidth - fmetric.stringWidth(tstr)) / 2, 288  );
	}

}
