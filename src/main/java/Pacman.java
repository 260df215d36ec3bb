/*
 * Window, game loop and state machine. A background thread requests a repaint about every 16 ms.
 * In the GAME state paint runs the game step: maze update, collision, time limit, and every tenth
 * frame the cleared-board check and a fruit attempt. Keys change state through setstate, which
 * records scores and, when entering READY, generates and resets a new maze.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Pacman extends JPanel implements KeyListener {

	FontMetrics fmetric;

	static final String title = "Pacman Infinity II";
	static final int swidth = 512, sheight = 512;

	static final int fps = 60;
	/**
	 * Integer division makes this 16 ms.
	 */
	static int		fpsdelay = 1000 / fps;

	public enum State {WELCOME, READY, GAME, OVER, TIMEUP, COMPLETE}

	static State gamestate = State.WELCOME;
	Maze mymaze = new Maze();
	Titles mytitle = new Titles();
	 
	/**
	 * Frame counter for the tenth-frame checks.
	 */
	int fc=0;
        int movedir=0;
        int level=0;
        
	/**
	 * Calls paint directly; paint clears the panel itself through draw_bg.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	

	public Pacman() {
		setFocusable(true);
		requestFocus();
		setPreferredSize(new Dimension(swidth, sheight));

		addKeyListener(this);

		// repaint only schedules painting on the Swing event thread, so the game logic in paint
		// runs on that thread.
		Thread gameloop = new Thread() {
			public void run() {
				for (;;) {
					repaint();
					try {
						Thread.sleep(fpsdelay);
					} catch (InterruptedException ie) {
					}
				}
			}
		};
		gameloop.start();

	}

	public static void main(String args[]) {
		JFrame f = new JFrame(title);
		f.setResizable(false);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setContentPane(new Pacman());
		f.pack();
		f.setVisible(true);
				
	}

	public void paint(Graphics g) {
		switch (gamestate) {
		case WELCOME:
			draw_bg(g);
			mytitle.welcome(g);
			break;
		case READY:
			draw_bg(g);
			mymaze.draw_only(g);
			mytitle.ready(g,level);
			break;
		case GAME:

			draw_bg(g);
			mymaze.draw(g);
			// Both checks run after the step; if both hit in one frame, TIMEUP is the state that
			// remains.
			if(mymaze.collide())
				setstate(State.OVER);
			if(mymaze.timeup())
				setstate(State.TIMEUP);
            
            fc++;
            if(fc>=10) {
                    fc=0;
                    if(mymaze.allDots()) {
                        setstate(State.COMPLETE);
                    }
                    mymaze.fruit_add();
            }
			
			break;
		case OVER:
			draw_bg(g);
			mymaze.draw_only(g);
			mytitle.over(g);
			break;

		case TIMEUP:
			draw_bg(g);
			mymaze.draw_only(g);
			mytitle.timeup(g);
			break;

		case COMPLETE:
			draw_bg(g);
			mymaze.draw_only(g);
			mytitle.welldone(g);
			break;

		}

	}

	void draw_bg(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(0, 0, swidth, sheight);
	}

	/**
	 * The side effects run before the state changes: WELCOME keeps the best score, the end states
	 * store the last score, and READY builds a fresh maze.
	 */
	void setstate(State newstate) {
		switch(newstate) {
		case WELCOME:
			if(mymaze.myplayer.score > mytitle.highscore)
				mytitle.highscore = mymaze.myplayer.score;
			break;
		case COMPLETE:
		case OVER:
                case TIMEUP:
			mytitle.recent = mymaze.myplayer.score;
			break;

		case READY:
			movedir=0;
			mymaze.load();
			mymaze.reset(level);
			break;
		}
		gamestate = newstate;
	}


	public void keyReleased(KeyEvent e) {

		if (gamestate != State.GAME)
			return;
		switch(e.getKeyCode()) {
		// Releasing an arrow stops movement; releasing any other key resends the current
		// direction.
		case KeyEvent.VK_LEFT:movedir=0;break;
		case KeyEvent.VK_UP:movedir=0;break;
		case KeyEvent.VK_RIGHT:movedir=0;break;
		case KeyEvent.VK_DOWN:movedir=0;break;

		}
		mymaze.move(movedir);
	}

	public void keyPressed(KeyEvent e) {
        
		if (gamestate != State.GAME)
			return;
        
		// Directions: 1 up, 2 down, 3 left, 4 right; any other key gives 0, which stops movement.
		movedir=0;

        switch(e.getKeyCode()) {
        case KeyEvent.VK_LEFT:
        	movedir=3;
        	break;
        case KeyEvent.VK_UP:
        	movedir=1;
        	break;
        case KeyEvent.VK_RIGHT:
                movedir=4;
                break;
        case KeyEvent.VK_DOWN:
                movedir=2;
                break;
                
        }
        mymaze.move(movedir);
        
	}    

	public void keyTyped(KeyEvent e) {
    	char key = e.getKeyChar();
    	
    	switch (gamestate) {
    	case WELCOME:
    		if (key==' ') {
    			level=1;
    			setstate(State.READY);
    		}
    		break;
		case READY:
			if(key == ' ') {
				setstate(State.GAME);
			}
			break;
    	case GAME:
    		// VK_ESCAPE is 27, the same as the escape character's code, so it can be compared with
    		// the typed char.
    		if(key == KeyEvent.VK_ESCAPE) setstate(State.WELCOME);

    		if(key == 'q')
    			setstate(State.OVER);
    		// 't' cuts the remaining time to 5, and 'c' clears every dot through cheat.
    		if(key == 't')
    			mymaze.myplayer.time=5;
    		if(key == 'c')
                    mymaze.cheat();
    		break;
		case OVER:
                    if(key == KeyEvent.VK_ESCAPE) setstate(State.WELCOME);
                    if(key == ' ') {
                            setstate(State.WELCOME);
                    }
                    break;
		case TIMEUP:
                    if(key == KeyEvent.VK_ESCAPE) setstate(State.WELCOME);
                    if(key == ' ') {
                            setstate(State.WELCOME);
                    }
                    break;
		case COMPLETE:
                    if(key == ' ') {
                        level++;
                        // Time left over is added to the score before the next level starts.
                        mymaze.myplayer.score+=mymaze.myplayer.time;
                        setstate(State.READY);
                    }
                    break;
    	}     	
	}

}
