/*
 * Builds a random maze, holds the playfield grid and owns the four ghosts and the player, moving
 * them each frame. load carves a 7 by 7 cell maze by recursive depth-first search and expands it
 * into a 15 by 15 tile layout in basemap. reset copies that layout into map, fills open tiles with
 * dots and places the ghost and player starts. Tile codes in map are 0 empty, 1 wall, 2 dot, 3
 * ghost start, and 4 player start or fruit; they also index sprite. load must run before reset.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;

class Maze {

	/**
	 * Indexed by tile code: 0 and 1 block, 2 dot, 3 bigdot, 4 cherry.
	 */
	private Image[] sprite=new Image[5];
	private int[] nextdir = {0,1,2,3};
	final int mapwidth = 15;
	final int mapheight = 15;
	private int[][] basemap = new int[mapwidth][mapheight];
	private int[][] map = new int[mapwidth][mapheight];
            
	/**
	 * Created in the constructor; reset gives them their start tiles.
	 */
	Ghost[] myghost = new Ghost[4];
	Player myplayer = new Player();

        boolean fruit = false;	
	public Maze() {
		String[] s={"block","block","dot","bigdot","cherry"};

		try {
			int cnt = 0;
			for(String name : s) {
                            URL url=Pacman.class.getClassLoader().getResource("gfx/"+name+".png");
                            sprite[cnt]=ImageIO.read(url);
                            cnt++;
			}
		}
		catch (Exception e) {
			System.out.println("Problem loading the Maze sprites");
		}

		for(int c=0;c<myghost.length;c++)
			myghost[c] = new Ghost(c);


	}

        /**
         * Joins two bytes low byte first as unsigned values: byte_swap((byte)-1, (byte)1) gives
         * 255 + 256 = 511.
         */
        public static int byte_swap(byte y1, byte y2) {
            int x1, x2;
            x1=y1;
            if(x1<0) x1+=256;
            x2=y2;
            if(x2<0) x2+=256;
            return x1 + (x2<<8);	
        }

	/**
	 * Same for four bytes, lowest first; the top byte lands in the sign bit, so a top byte of 128
	 * or more gives a negative int.
	 */
	public static int long_swap(byte z1, byte z2, byte z3, byte z4) {
            int x1=z1,x2=z2,x3=z3,x4=z4;
            if(x1<0) x1+=256;
            if(x2<0) x2+=256;
            if(x3<0) x3+=256;
            if(x4<0) x4+=256;
            return x1 + (x2<<8) + (x3<<16) + (x4<<24);
	}

	/**
	 * The cell grid is w by h; the tile grid is 2w+1 wide, which leaves a wall tile between
	 * neighbouring cells and a border, and gives the 15 that matches mapwidth and mapheight.
	 */
	final int w=7;
	final int h=7;
	final int tw=w*2+1;
	final int th=h*2+1;
	/**
	 * One byte per cell holding passage bits: 1 up, 2 right, 4 down, 8 left.
	 */
	byte maze[] = new byte[w*h];
	byte txtmaze[] = new byte[tw*th];

	/**
	 * Tries the four neighbours in random order; a neighbour still 0 gets a passage bit set in
	 * this cell and is then carved from in turn.
	 */
	private void carve(int x,int y) {
		int[] dirs = {1,2,3,4};
		int c;
                int cell;

		for(c=0;c<20;c++) {
			int a = (int)Math.floor(Math.random() * dirs.length);
			int b = (int)Math.floor(Math.random() * dirs.length);
			int t = dirs[a];
			dirs[a] = dirs[b];
			dirs[b] = t;
		}

		cell = x+y*w;
		for(c=0;c<dirs.length;c++) {
	
			switch(dirs[c]) {
			case 1:
				// cell-w is 0 or more only when y > 0, so the top row never carves up.
				if(cell-w>=0) {
					if(maze[cell-w]==0) {
						maze[cell]++;
						carve(x,y-1);
					}
				}
				break;
			case 2:
				if( (x+1)>=0 && (x+1)<w ) {
					if(maze[cell+1]==0) {
						maze[cell]+=2;
						carve(x+1,y);
					}
				}
				break;
			case 3:
				if(cell+w>=0 && cell+w<maze.length) {
					if(maze[cell+w]==0) {
						maze[cell]+=4;
						carve(x,y+1);
					}
				}
				break;
			case 4:
				if(x-1>=0) {
					if(maze[cell-1]==0) {
						maze[cell]+=8;
						carve(x-1,y);
					}
				}
				break;
			}
		}
	}


	/**
	 * Opens tile (2x+1+ox, 2y+1+oy): cell (5,5) is tile (11,11), and ox=1 opens (12,11), the wall
	 * tile between it and cell (6,5).
	 */
	private void txt_set(int x,int y,int ox,int oy) {
		int c=tw*(y*2+1+oy) + (x*2+1+ox);
		if(c<txtmaze.length)
			txtmaze[c]=1;
	}


	private void clear_maze() {
		int x,y,c;

		c=0;
		for(y=0;y<h;y++)
			for(x=0;x<w;x++)
				maze[c++]=0;

		c=0;
		for(y=0;y<th;y++)
			for(x=0;x<tw;x++)
				txtmaze[c++]=0;
	}

	/**
	 * Opens each cell's own tile, then the tile beside it for each set passage bit. Only outgoing
	 * bits are stored, but that one tile joins both cells.
	 */
	private void set_maze() {
		int x,y,numb;

		numb=0;
		for(y=0;y<h;y++)
		for(x=0;x<w;x++) {
			txt_set(x,y,0,0);
			if((maze[numb]&1)==1)
				txt_set(x,y,0,-1);
			if((maze[numb]&2)==2)
				txt_set(x,y,1,0);
			if((maze[numb]&4)==4)
				txt_set(x,y,0,1);
			if((maze[numb]&8)==8)
				txt_set(x,y,-1,0);
			numb++;
		}
	}


	public void load() {

		// Must run before carve, which treats 0 as unvisited.
		clear_maze();
		// Carving starts from cell (5,5).
		carve(5,5);
		set_maze();
		int x,y;
		for(y=0;y<mapheight;y++)
		for(x=0;x<mapwidth;x++) 
			basemap[x][y]=1;
		x=0;
		y=0;
		// txtmaze is row-major with rows tw long, so wrapping at tw walks it onto basemap. Grid
		// squares that were never opened become walls.
		for(byte n : txtmaze) {
			if(n==0)
				basemap[x][y]=1;
			else
				basemap[x][y]=0;
			x++;
			if(x==tw) {
				x=0;
				y++;
			}

		}

	}


	/**
	 * Rebuilds map from basemap for a new round: every open tile becomes a dot, then up to four
	 * dots become ghost starts and one near the centre becomes the player start.
	 */
	public void reset(int level) {

            int x,y,c;

            for(y=0;y<mapheight;y++)
            for(x=0;x<mapwidth;x++) {
                map[x][y]=basemap[x][y];
                    if(map[x][y]==0) map[x][y] = 2;
            }

            // Ghost starts are the first dot from the left and the first from the right in row 1,
            // then the same in the second-to-last row. Each converted tile becomes 3, so the
            // right-hand scan cannot pick it again; the descending scans stop at column 2.
            for(c=0;c<mapwidth;c++)
                    if(map[c][1] == 2) {
                            map[c][1] = 3;
                            break;
                    }
            for(c=mapwidth-1;c>1;c--)
                    if(map[c][1] == 2) {
                            map[c][1] = 3;
                            break;
                    }
            for(c=0;c<mapwidth;c++)
                    if(map[c][mapheight-2] == 2) {
                            map[c][mapheight-2] = 3;
                            break;
                    }
            for(c=mapwidth-1;c>1;c--)
                    if(map[c][mapheight-2] == 2) {
                            map[c][mapheight-2] = 3;
                            break;
                    }
            
            //mark the player's start position near the centre
            int gs=(mapheight+1)/3;
            boolean found=false;
            for(y=0;y<gs;y++) {
                for(x=0;x<gs;x++) {
                        if(map[mapwidth/2-gs/2+x][mapheight/2-gs/2+y]==2) {
                                map[mapwidth/2-gs/2+x][mapheight/2-gs/2+y] = 4;
                                found=true;
                                break;
                        }
                }
                if(found)
                        break;
            }

            // Ghosts are numbered in row-major order of their tiles. The 3 stays in map and is
            // drawn with the bigdot sprite, while the player tile is cleared to 0.
            c = 0;
            for(y=0;y<mapheight;y++)
            for(x=0;x<mapwidth;x++) {
                    switch(map[x][y]) {
                    case 3:
                            myghost[c].set(x,y);
                            myghost[c++].reset();
                            break;
                    case 4:
                            myplayer.set(x,y);
                            map[x][y] = 0;
                            break;
                    }
            }

            myplayer.reset(level);

            // Drops any direction held from the previous round.
            movedir=0;
	}


	/**
	 * Only code 2 counts, so ghost start tiles never block completion.
	 */
	public boolean allDots() {
            int x,y;

            for(y=0;y<mapheight;y++) {
            	for(x=0;x<mapwidth;x++) {
                	if(map[x][y] == 2) 
                        	return false;
            	}
            }

            return true;
	}

	public void cheat() {
            int x,y;

            for(y=0;y<mapheight;y++) {
            	for(x=0;x<mapwidth;x++) {
                	if(map[x][y] == 2) 
                        	map[x][y] = 0;
            	}
            }
	}

	private int movedir;
	public void move(int n) {
		movedir = n;
	}

	public boolean collide() {

            if(myplayer.inv==0){
                for(Ghost ghost: myghost) {
                    if( ghost.collide(myplayer.rect()) ) {
                        return true;
                    }
                }
            }
            else {
                for(Ghost ghost: myghost) {
                    if(ghost.collide_red(myplayer.rect()))
                            myplayer.score+=50;
                }
            }
            
            return false;
	}

	public boolean timeup() {
		if(myplayer.time<=0) return true;
		return false;
	}

	private void draw_maze(Graphics g) {
		int x,y;

		for(y=0;y<mapheight;y++) {
			for(x=0;x<mapwidth;x++) {
				// Code 0 is empty and is not drawn.
				if(map[x][y]>0) {
					g.drawImage(sprite[ map[x][y] ],16+x*32,32+y*32,null);
				}
			}
		}
	}


	/**
	 * Draws each actor before updating it, so the frame shows positions from before this step;
	 * GAME is the only state that calls it.
	 */
	public void draw(Graphics g) {

            draw_maze(g);
            
            for(int c=0;c<myghost.length;c++) {
                myghost[c].draw(g);
                myghost[c].update(map);
            }
            
            myplayer.draw(g);
            myplayer.update(map,movedir);
	}

	/**
	 * Renders without moving anything; used for the still screens.
	 */
	public void draw_only(Graphics g) {
		draw_maze(g);
                
		for(Ghost ghost: myghost) {
			ghost.draw(g);
		}
		
		myplayer.draw(g);
	}

	public void fruit_add() {
            int x,y;
            // A 1 in 20 chance per call. No fruit is added while a 4 tile exists, and only ten
            // random tiles are tried, so an attempt can fail.
            if((int)Math.floor(Math.random() * 20) == 1) {
                for(y=0;y<mapheight;y++) {
                    for(x=0;x<mapwidth;x++) {
                        if(map[x][y] == 4) {
                                return;
                        }
                    }
                }                
                for(int c=0;c<10;c++) {
                    x = (int)Math.floor( Math.random() * mapwidth );
                    y = (int)Math.floor( Math.random() * mapheight );
                    if(map[x][y] == 0) {
                        map[x][y] = 4;
                        fruit = true;
                            break;
                    }
                }
            }
	}

}
