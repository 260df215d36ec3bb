import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

import javax.imageio.ImageIO;

/*
	Player Class
	Player Movement / Interactions and HUD Display
------------------------------------------------------------------------------------------------*/
class Player{

	//  Player Properties
	int score; int time; int inv;
	private int startx; private int starty;		//   Start x,y Coordinates
	private int x; private int y;				//   x,y Coordinates
	private int ox; private int oy;				//   Pixel offsets within the current tile
	private int ydir; private int xdir;			//   Directions
	private int alt;							//   Toggles (blink) Alt sprites
	private Image[] sprite = new Image[2];		//   Pac Sprites
	private boolean gfxloaded = false;			//   GFX Loaded ?

	//  Rectangle used to test Intersections
	private Rectangle block = new Rectangle(28,28);

	//  Strings used to format and display the HUD
	private final Font smlFont = new Font("Arial", Font.PLAIN, 14);
	private FontMetrics fmetric;
	private String score_str; private String time_str; private String level_str;


	  //  Player Class Constructor
	  //------------------------------------------------------------------------------------------------
	  public Player(){
		//  load the pac sprites into the Sprite[] array
		if(!gfxloaded){
			// Array order sets the index: sprite[0] is the normal sprite, sprite[1] the one drawn
			// while inv is above zero. If a load fails, the later entries stay null.
			String[] pic_str = {"pac", "redpac"};
			int i = 0;
			try{
				for(String filestr : pic_str){
					URL img_url = Pacman.class.getClassLoader().getResource("gfx/"+filestr+".png");
					sprite[i] = ImageIO.read(img_url);
					i++;
				}
			} catch (Exception e) {
				System.out.println("Problem loading the Shot sprite ");
			}
		}
	  }

	public void set(int _x, int _y){
		//  Set the Start x,y Coordinates
		startx = _x;
		starty = _y;
	}

	/**
	 * Score is cleared only for level 1, so it carries over between later levels; time restarts at
	 * 300 ticks.
	 */
	public void reset(int level){
		//  Reset Player to Start Values
		if(level == 1) { score = 0; }
		time = 300;
		time_str = String.valueOf(time);
		score_str = String.valueOf(score);
		level_str = String.valueOf(level);
		x = startx;
		y = starty;
		xdir = 0;
		ydir = 0;
		ox = 0;
		oy = 0;
		inv = 0;
	}

	public Rectangle rect(){
		//  Return (x,y) Coords as a Rectangle, to Test Intersections
		block.x = (x*32)+ox+2;
		block.y = (y*32)+oy+2;
		return block;
	}

	//  Counters used for Timings in game Update
	private int tc;

	/**
	 * m is indexed [x][y]: 1 is a wall and 2, 3, 4 are pickups. ky 1 to 4 means up, down, left,
	 * right; any other value keeps the current direction.
	 */
	public void update(int m[][], int ky){
		//  Game Update Method
		//---------------------------------------------------------------------
		//  Remove Time every 61 updates ...
		//---------------------------------------------------------------------
		tc++;
		// tc runs 0 to 60, so time and inv drop once every 61 updates, and alt flips six times in
		// that span.
		if(tc > 60){
			tc = 0; time--;
			time_str = String.valueOf(time);
			if(inv > 0) { inv--; }
		}
		//---------------------------------------------------------------------
		if( (tc == 0) || (tc == 10) || (tc == 20) || (tc == 30) || (tc == 40) || (tc== 50) ) { alt = 1-alt; }
		// Two pixels per update gives 16 updates per tile. The step must divide 32, or the offsets
		// never hit exactly ±32 and x,y never advance.
		ox += xdir*2;
		oy += ydir*2;

		//  Reset Offsets and Directions
		if( (ox == 32) || (ox == -32) ) { x += xdir; ox = 0; xdir = 0; }
		// Direction is cleared on reaching a tile, so the player stops there unless a key is given
		// again.
		if( (oy == 32) || (oy == -32) ) { y += ydir; oy = 0; ydir = 0; }
		//  Can Pacman change Direction?
		if( (ox == 0) && (oy == 0) ){
			//  Test if have hit a wall
			if( m[x+xdir][y+ydir] == 1 ) { xdir=0; ydir=0; }
			//  Test if Collected a Dot
			if( (m[x][y] == 2) ) { m[x][y] = 0; score += 10; score_str = String.valueOf(score); }
			// Value 3 also adds 10 ticks of invincibility on top of its 20 points.
			if( (m[x][y] == 3) ) { m[x][y] = 0; score += 20; score_str = String.valueOf(score); inv += 10; }
			if( (m[x][y] == 4) ) { m[x][y] = 0; score += 30; score_str = String.valueOf(score); }
			// Turns are only taken while aligned on a tile, and only into a cell that is not a
			// wall.
			switch(ky){
				case 1:
					if( m[x][y-1] != 1 ) { xdir = 0; ydir = -1; }
					break;
				case 2:
					if( m[x][y+1] != 1 ) { xdir = 0; ydir = 1; }
					break;
				case 3:
					if( m[x-1][y] != 1 ) { xdir = -1; ydir = 0; }
					break;
				case 4:
					if( m[x+1][y] != 1 ) { xdir = 1; ydir = 0; }
					break;
			}
		}
		//---------------------------------------------------------------------
	}


	final String[] hud_text = {"Level", "Score", "Time"};
	int tx;

	public void draw(Graphics g){
		// Draw Pacman and HUD

		g.setFont(smlFont);
		fmetric = g.getFontMetrics(smlFont);
		//  HUD Strings
		g.setColor(Color.cyan);
		// Level is centred in the left 150 pixels, Score across the full 512, and Time in the 150
		// pixels starting at x=362.
		tx= (150 - fmetric.stringWidth(hud_text[0])) / 2; g.drawString(hud_text[0], tx, 14);
		tx= (Pacman.swidth - fmetric.stringWidth(hud_text[1])) / 2; g.drawString(hud_text[1], tx, 14);
		tx= (150 - fmetric.stringWidth(hud_text[2])) / 2; g.drawString(hud_text[2], 362 + tx, 14);
		g.setColor(Color.yellow);
		tx= (150 - fmetric.stringWidth(level_str)) / 2; g.drawString(level_str, tx, 30);
		tx= (Pacman.swidth - fmetric.stringWidth(score_str)) / 2; g.drawString(score_str, tx, 30);
		tx= (150 - fmetric.stringWidth(time_str)) / 2; g.drawString(time_str, 362 + tx, 30);
		//  Pacman
		if( inv == 0 ) { g.drawImage(sprite[0], x*32+16+ox, y*32+32+oy, null); }
		else {
			// In the last 3 ticks of invincibility the sprite blinks, following alt.
			if( inv <= 3 ) {
				if(alt==0) { g.drawImage(sprite[1], x*32+16+ox, y*32+32+oy, null); }
				else { g.drawImage(sprite[0], x*32+16+ox, y*32+32+oy, null); }
			} else { g.drawImage(sprite[1], x*32+16+ox, y*32+32+oy, null); }
		}
	}
}
