/*
 * Exercises Pacman, Maze, Player and Ghost through the same calls a window would make: synthetic
 * key events go to the key listeners, and paint on an off-screen image stands in for a frame.
 * Helpers build a game and drive it to a given state, and reflection reads the maze grid so tests
 * can find open squares. Because gamestate is static and shared by every game, each test starts by
 * resetting it. Later tests check byte swapping, maze shape and Player movement directly on
 * hand-built grids.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/*
	Drives the game as its window does: key events in, paint on a 512x512 image once a frame.
------------------------------------------------------------------------------------------------*/
class GameTest {

	static Pacman game() {
		// gamestate is static, so a previous test's ending state would leak into the new game
		// without this reset.
		Pacman.gamestate = Pacman.State.WELCOME;
		return new Pacman();
	}

	static void type(Pacman g, char key) {
		g.keyTyped(new KeyEvent(g, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
	}

	static void press(Pacman g, int code) {
		g.keyPressed(new KeyEvent(g, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	static void release(Pacman g, int code) {
		g.keyReleased(new KeyEvent(g, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	static BufferedImage frames(Pacman g, int n) {
		// All n paints go into one image, so the returned pixels are those of the last frame only.
		BufferedImage img = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
		for(int c=0;c<n;c++) g.paint(img.getGraphics());
		return img;
	}

	static int[][] map(Maze m) throws Exception {
		// The map field is private; the grid is indexed [x][y], which matches how open_dir and
		// reach read it.
		Field f = Maze.class.getDeclaredField("map");
		f.setAccessible(true);
		return (int[][])f.get(m);
	}

	// The player's tile, while it sits on one.
	static int[] tile(Pacman g) {
		Rectangle r = g.mymaze.myplayer.rect();
		// Player rectangles sit 2 px inside a 32 px square (see the 28x28 rectangle asserted
		// below), so x=34 maps back to column 1.
		return new int[] {(r.x-2)/32, (r.y-2)/32};
	}

	// An arrow key into an open square next to the player, with its dx,dy.
	static int[] open_dir(Pacman g) throws Exception {
		int[][] m = map(g.mymaze);
		int[] t = tile(g);
		int[][] dirs = {{KeyEvent.VK_UP,0,-1},{KeyEvent.VK_DOWN,0,1},{KeyEvent.VK_LEFT,-1,0},{KeyEvent.VK_RIGHT,1,0}};
		// Returns the first of up, down, left or right that is not a wall, that is, whose value is
		// not 1.
		for(int[] d : dirs)
			if(m[t[0]+d[1]][t[1]+d[2]] != 1) return d;
		throw new AssertionError("player walled in");
	}

	static Pacman playing() {
		Pacman g = game();
		// The first space moves WELCOME to READY, and the second moves READY to GAME.
		type(g,' ');
		type(g,' ');
		assertEquals(Pacman.State.GAME, Pacman.gamestate);
		return g;
	}

	@Test
	void welcome_then_space_starts_level_one() throws Exception {
		Pacman g = game();
		BufferedImage img = frames(g,1);
		assertEquals(5, g.mytitle.highscore);
		assertEquals(0, g.mytitle.recent);
		int lit = 0;
		// Counts non-black pixels after masking off the alpha byte; any drawing at all passes.
		for(int y=0;y<512;y++) for(int x=0;x<512;x++) if((img.getRGB(x,y) & 0xffffff) != 0) lit++;
		assertTrue(lit > 0, "welcome screen drawn");

		type(g,' ');
		assertEquals(Pacman.State.READY, Pacman.gamestate);
		assertEquals(1, g.level);
		int[][] m = map(g.mymaze);
		int[] t = tile(g), d = open_dir(g);
		// A freshly reset level leaves the player's own square empty, with a dot (value 2) beside
		// it and 300 time units on the clock.
		assertEquals(0, m[t[0]][t[1]]);
		assertEquals(2, m[t[0]+d[1]][t[1]+d[2]]);
		assertEquals(300, g.mymaze.myplayer.time);
	}

	@Test
	void sprites_load_and_walls_are_drawn() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Sprite loading reports failures on standard output, so that output is captured during
		// construction and restored in finally even if the constructor throws.
		System.setOut(new PrintStream(buf));
		Pacman g;
		try { g = game(); } finally { System.setOut(out); }
		assertFalse(buf.toString().contains("Problem loading"), buf.toString());

		frames(g,1);
		type(g,' ');
		BufferedImage img = frames(g,1);
		// Pixel (21,37) lies in square (0,1), which is on the border the maze test requires to be
		// wall, so it must be painted.
		assertNotEquals(0, img.getRGB(16+5,32+5) & 0xffffff);
	}

	@Test
	void arrow_moves_the_player_and_dots_score() throws Exception {
		Pacman g = playing();
		int[] t = tile(g), d = open_dir(g);
		press(g,d[0]);
		// Seventeen frames are enough to cover one 32 px square; the one dot eaten gives 10
		// points.
		frames(g,17);
		assertArrayEquals(new int[] {t[0]+d[1], t[1]+d[2]}, tile(g));
		assertEquals(10, g.mymaze.myplayer.score);
	}

	@Test
	void letting_go_stops_the_player_on_the_next_tile() throws Exception {
		Pacman g = playing();
		int[] t = tile(g), d = open_dir(g);
		Rectangle start = new Rectangle(g.mymaze.myplayer.rect());
		press(g,d[0]);
		// Waits, at most five frames, until the player has left its start so that the release
		// comes mid-move.
		for(int c=0;c<5 && start.equals(g.mymaze.myplayer.rect());c++) frames(g,1);
		release(g,d[0]);
		frames(g,60);
		assertArrayEquals(new int[] {t[0]+d[1], t[1]+d[2]}, tile(g));
	}

	@Test
	void ghost_ends_the_game_unless_player_is_invincible() {
		Pacman g = playing();
		int[] t = tile(g);
		Ghost ghost = g.mymaze.myghost[0];
		g.mymaze.myplayer.score = 70;
		ghost.set(t[0],t[1]);
		// Ghost positions come from set and reset, so the ghost ends up on the player's square;
		// the recorded recent score equals the score at that moment.
		ghost.reset();
		frames(g,1);
		assertEquals(Pacman.State.OVER, Pacman.gamestate);
		assertEquals(70, g.mytitle.recent);

		g = playing();
		t = tile(g);
		ghost = g.mymaze.myghost[0];
		// With inv above zero the same contact eats the ghost instead, scoring 50 and leaving the
		// game running.
		g.mymaze.myplayer.inv = 5;
		ghost.set(t[0],t[1]);
		ghost.reset();
		frames(g,1);
		assertEquals(Pacman.State.GAME, Pacman.gamestate);
		assertEquals(50, g.mymaze.myplayer.score);
		// Frozen, it neither scores again nor collides.
		frames(g,1);
		assertEquals(50, g.mymaze.myplayer.score);
		assertFalse(ghost.collide_red(g.mymaze.myplayer.rect()));
	}

	@Test
	void time_running_out_ends_on_timeup() {
		Pacman g = playing();
		// Invincible, so no ghost can end the game first.
		g.mymaze.myplayer.inv = 10;
		type(g,'t');
		assertEquals(5, g.mymaze.myplayer.time);
		// The 400-frame bound stops a hung timer from looping forever.
		for(int c=0;c<400 && Pacman.gamestate==Pacman.State.GAME;c++) frames(g,1);
		assertEquals(Pacman.State.TIMEUP, Pacman.gamestate);
	}

	@Test
	void clearing_the_dots_completes_and_carries_the_score() {
		Pacman g = playing();
		g.mymaze.myplayer.score = 40;
		type(g,'c');
		frames(g,10);
		assertEquals(Pacman.State.COMPLETE, Pacman.gamestate);
		assertEquals(40, g.mytitle.recent);
		int time = g.mymaze.myplayer.time;

		type(g,' ');
		assertEquals(Pacman.State.READY, Pacman.gamestate);
		assertEquals(2, g.level);
		// The leftover time is added as a bonus: with 290 units left the level-2 score would start
		// at 330.
		assertEquals(40+time, g.mymaze.myplayer.score);
		assertEquals(300, g.mymaze.myplayer.time);
	}

	@Test
	void quit_and_back_to_welcome_keeps_the_best_score() {
		Pacman g = playing();
		g.mymaze.myplayer.score = 120;
		type(g,'q');
		assertEquals(Pacman.State.OVER, Pacman.gamestate);
		assertEquals(120, g.mytitle.recent);
		// Character 27 is Escape, which returns from OVER to WELCOME and folds the recent score
		// into highscore.
		type(g,(char)27);
		assertEquals(Pacman.State.WELCOME, Pacman.gamestate);
		assertEquals(120, g.mytitle.highscore);

		type(g,' ');
		type(g,' ');
		g.mymaze.myplayer.score = 30;
		type(g,'q');
		// Space also leaves OVER, and a lower score of 30 does not replace the best of 120.
		type(g,' ');
		assertEquals(Pacman.State.WELCOME, Pacman.gamestate);
		assertEquals(120, g.mytitle.highscore);
	}

	@Test
	void swaps_read_little_endian_unsigned_bytes() {
		// The first byte is the low one, and negative bytes are treated as unsigned: -1 becomes
		// 0xff, not 0xffffffff.
		assertEquals(0x1234, Maze.byte_swap((byte)0x34,(byte)0x12));
		assertEquals(0xffff, Maze.byte_swap((byte)-1,(byte)-1));
		assertEquals(0x04030201, Maze.long_swap((byte)1,(byte)2,(byte)3,(byte)4));
		assertEquals(0x80ff00ff, Maze.long_swap((byte)-1,(byte)0,(byte)-1,(byte)-128));
	}

	// Ghost and Player read one square past their own without bounds checks, so every maze needs
	// its closed border; every open square must also be reachable, with four ghost starts.
	@Test
	void every_maze_is_closed_connected_and_has_four_ghosts() throws Exception {
		Maze maze = new Maze();
		for(int n=0;n<50;n++) {
			// Each of the 50 rounds checks whichever maze is in place after load and reset(1).
			maze.load();
			maze.reset(1);
			int[][] m = map(maze);
			int open = 0, ghosts = 0;
			for(int y=0;y<15;y++)
			for(int x=0;x<15;x++) {
				if(x==0 || y==0 || x==14 || y==14) assertEquals(1, m[x][y]);
				if(m[x][y] != 1) open++;
				if(m[x][y] == 3) ghosts++;
			}
			assertEquals(4, ghosts);
			// The flood fill from (5,5) must count every non-wall square; any pocket it cannot
			// reach makes the totals differ.
			assertEquals(open, reach(m, 5, 5, new boolean[15][15]));
		}
	}

	static int reach(int[][] m, int x, int y, boolean[][] seen) {
		// There is no bounds check; recursion stops at the wall border asserted above.
		if(m[x][y] == 1 || seen[x][y]) return 0;
		seen[x][y] = true;
		return 1 + reach(m,x+1,y,seen) + reach(m,x-1,y,seen) + reach(m,x,y+1,seen) + reach(m,x,y-1,seen);
	}

	@Test
	void player_stops_at_walls_and_scores_pickups() {
		int[][] m = new int[15][15];
		for(int[] col : m) Arrays.fill(col, 1);
		m[1][1] = 0; m[2][1] = 2; m[3][1] = 3; m[4][1] = 4;
		Player p = new Player();
		p.set(1,1);
		p.reset(1);
		// Only the square to the right is open, so direction code 1 leaves the player where it is.
		for(int c=0;c<5;c++) p.update(m, 1);
		assertEquals(new Rectangle(1*32+2, 1*32+2, 28, 28), p.rect());

		// Fifty-five updates cover three squares to x=4, where the wall at x=5 stops the player;
		// the three pickups give 60 points and set inv to 10.
		for(int c=0;c<55;c++) p.update(m, 4);
		assertEquals(new Rectangle(4*32+2, 1*32+2, 28, 28), p.rect());
		assertEquals(10+20+30, p.score);
		assertEquals(10, p.inv);
	}
}
