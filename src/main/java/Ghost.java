/*
 * Moves one ghost tile by tile through the maze grid, draws it and tests it against the player's
 * rectangle. A position is a tile index (x, y) plus a pixel offset (ox, oy) inside a 32-pixel
 * tile. set stores the start tile and reset moves the ghost there, so set has to come first.
 * update moves the ghost one pixel per call and picks a new direction only when it sits exactly on
 * a tile. A hit through collide_red freezes the ghost; while frozen it neither moves nor collides,
 * and update counts the freeze down.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.imageio.ImageIO;

class Ghost {
	private final int num;
	private int startx, starty;
	private int x,y;
	private int ox,oy;
	private int ydir,xdir;
	/**
	 * Flips between 0 and 1 six times per tick cycle; draw uses it to flash the ghost during the
	 * last freeze steps.
	 */
	private int alt;
        /**
         * Counts update calls from 1 to 61 and then wraps to 0, so one tick cycle is 61 updates.
         */
        private int tc;
        /**
         * Freeze steps left; any nonzero value means frozen.
         */
        private int freeze;
	private Image sprite;
        
        private static boolean gfxloaded = false;
        private static Image sprite_froze;
        
	/**
	 * Order in which update tries directions (0 up, 1 right, 2 down, 3 left); jumble shuffles it
	 * in place.
	 */
	private int[] nextdir = {0,1,2,3};
	/**
	 * 26 by 32 hitbox; collide places it 3 pixels in from the tile's left edge.
	 */
	private Rectangle ghost_rect = new Rectangle(26,32);
	
	

	public Ghost(int n) {
		num = n;
		// Index 4 is the frozen sprite, which all ghosts share through the static field.
		String[] s={"ghost1","ghost2","ghost3","ghost4","ghost0"};
                
                try {
                    sprite=ImageIO.read(Pacman.class.getClassLoader().getResource("gfx/"+s[num]+".png"));
                    if(!gfxloaded) sprite_froze=ImageIO.read(Pacman.class.getClassLoader().getResource("gfx/"+s[4]+".png"));
		}
		catch (Exception e) {
			System.out.println("Problem loading the Ghost sprites");
		}
	}

	public void set(int x,int y) {
		startx = x;
		starty = y;
	}

	public void reset() {
		x = startx;
		y = starty;
		xdir = -1;
		ydir = 0;
		ox = oy = 0;
                freeze = 0;
                tc = 0;
	}

	public boolean collide(Rectangle player) {
                if(freeze == 0) {
                    // Hitbox is in map pixels, without the 16 and 32 screen offsets that draw
                    // adds.
                    ghost_rect.x = x*32+ox+3;
                    ghost_rect.y = y*32+oy;
                    
                    if (ghost_rect.intersects(player))
                            return true;
                    else if (player.intersects(ghost_rect))
                            return true;

                }
                return false;
	}

	public boolean collide_red(Rectangle player) {
            if(freeze == 0) {
                ghost_rect.x = x*32+ox+3;
                ghost_rect.y = y*32+oy;

                if(ghost_rect.intersects(player)) {
                        // Ten steps of 61 updates each; with one update per frame that is roughly
                        // ten seconds.
                        freeze = 10;
                        return true;
                }
                else if(player.intersects(ghost_rect)) {
                        freeze = 10;
                        return true;
                }
            }
            return false;
	}

	private void jumble() {
            // Ten random swaps; a and b can be equal, so some swaps change nothing.
            for(int c=0;c<10;c++) {
                    int a = (int)Math.floor(Math.random() * nextdir.length);
                    int b = (int)Math.floor(Math.random() * nextdir.length);
                    int t = nextdir[a];
                    nextdir[a] = nextdir[b];
                    nextdir[b] = t;
            }
	}
        
	public void update(int[][] map) {
            tc++;
            // Freeze only decreases when the tick counter wraps.
            if(tc>60) {
                    tc=0;
                    if(freeze>0) freeze--;
            }
            if(tc==0||tc==10||tc==20||tc==30||tc==40||tc==50) alt = 1 - alt;
            
            // The tick counter above keeps running while frozen, which is what ends the freeze.
            if(freeze>0) return;

            // Direction is reconsidered only on a tile boundary, which keeps the ghost aligned to
            // the grid.
            if(ox==0 && oy==0) {

                    int turn = 0;

                    // An opening to the side, or a wall straight ahead, forces a new choice; map
                    // value 1 is a wall and every other value is passable.
                    if(xdir!=0) {
                            //Left and Right
                            if (	(map[x][y+1]!=1) ||
                                            (map[x][y-1]!=1)) {
                                    turn = 1;
                            }
                    }
                    if(ydir!=0) {
                            //Up and Down
                            if (	(map[x+1][y]!=1) ||
                                            (map[x-1][y]!=1)) {
                                    turn = 1;
                            }
                    }
                    if(map[x+xdir][y+ydir]==1) turn = 1;

                    if(turn==1) {
                            // Both are cleared first, so with walls on all four sides the ghost
                            // stays still; the new pick may also reverse it.
                            xdir=ydir=0;
                            //Direction Choices ; Up, Down, Left Right,

                            jumble();
                            int found = 0;
                            // Takes the first open direction in shuffled order: with order 2,0,1,3
                            // and a wall below, up is chosen next.
                            for (int c=0;c<nextdir.length && found==0;c++){
                                    switch(nextdir[c]){
                                    case 0:
                                            if (map[x][y-1]!=1) {
                                                    ydir=-1;
                                                    found=1;
                                            }
                                            break;
                                    case 1:
                                            if (map[x+1][y]!=1) {
                                                    xdir=1;
                                                    found=1;
                                            }
                                            break;
                                    case 2:
                                            if (map[x][y+1]!=1) {
                                                    ydir=1;
                                                    found=1;
                                            }
                                            break;
                                    case 3:
                                            if (map[x-1][y]!=1) {
                                                    xdir=-1;
                                                    found=1;
                                            }
                                            break;
                                    }
                            }
                    }
            }
            ox +=xdir*1;
            oy +=ydir*1;
            // An offset reaches ±32 after 32 one-pixel steps; the tile index then moves and the
            // offset goes back to 0.
            if (ox==32||ox==-32) {
                    x+=xdir;
                    ox=0;
            }
            if (oy==32||oy==-32) {
                    y+=ydir;
                    oy=0;
            }


	}

	public void draw(Graphics g) {
            // With more than 3 freeze steps left the frozen sprite is shown; in the last 3 it
            // alternates with the normal sprite, following alt.
            if(freeze==0) g.drawImage(sprite,16+x*32+ox,32+y*32+oy,null);
            else if(freeze<=3) {
                    if(alt==0)
                            g.drawImage(sprite_froze,16+x*32+ox,32+y*32+oy,null);
                    else
                            g.drawImage(sprite,16+x*32+ox,32+y*32+oy,null);
            }
            else
                    g.drawImage(sprite_froze,16+x*32+ox,32+y*32+oy,null);

	}

}
