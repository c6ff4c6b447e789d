import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it builds the one Game2, shows it and starts its loop. Its statics are the screen,
 * the font and the helpers every screen draws with.
 */
public class Game extends MIDlet
{
	public static Graphics graphics;
	public static Font font;
	public static int lineHeight;
	public static int charWidth;
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;
	public static int tick;
	// Set after a key is handled, cleared when the key is released; screens ignore keys while set.
	public static boolean keyLatched;
	public static Game2 game2;
	public static Settings settings = new Settings();

	protected void startApp()
	{
		// startApp runs again on every resume, so only the first call builds the canvas; later
		// calls just restart the music.
		if (game2 == null)
		{
			// The Game2 constructor sets Game.game2 itself, so it is set before the next line
			// reads it.
			new Game2(this);
			Display.getDisplay(this).setCurrent(game2);
			new Thread(game2).start();
		}
		else
		{
			game2.music.play();
		}
	}

	// The music stops while the MIDlet is paused and plays again when it is resumed.
	protected void pauseApp()
	{
		game2.music.stop();
	}

	protected void destroyApp(boolean unconditional)
	{
		game2.running = false;
	}

	// A soft-key label: position 0 bottom left, 1 bottom right, 2 bottom centre.
	public static void drawText(String text, int color, int position)
	{
		// position indexes both arrays, so only 0, 1 and 2 are valid.
		int[] x = { 2, screenWidth - 2, centerX };
		int[] anchor = { Graphics.LEFT, Graphics.RIGHT, Graphics.HCENTER };
		graphics.setColor(color);
		graphics.drawString(text, x[position], screenHeight - 2, anchor[position] | Graphics.BOTTOM);
	}

	/**
	 * Fills the rectangle with bands of band pixels, across (orientation 0, bands stacked
	 * downwards) or along (1, left to right); each band is step lighter than the one before,
	 * starting from red, green, blue.
	 */
	public static void drawGradient(int x, int y, int width, int height, int orientation, int unused, int red, int green, int blue, int step, int band)
	{
		int length = orientation == 0 ? height : width;
		// band must be positive or the loop never ends. The last band is cut to what is left:
		// height 50 with band 16 gives 16, 16, 16 and 2.
		for (int i = 0; i * band < length; i++)
		{
			// Each channel is capped at 255, so a large step ends in bands of white rather than
			// invalid colours.
			graphics.setColor(Math.min(255, red + i * step), Math.min(255, green + i * step), Math.min(255, blue + i * step));
			if (orientation == 0)
			{
				graphics.fillRect(x, y + i * band, width, Math.min(band, height - i * band));
			}
			else
			{
				graphics.fillRect(x + i * band, y, Math.min(band, width - i * band), height);
			}
		}
	}

	// A vertical bar whose thumb shows position current of max.
	public static void drawScrollBar(Graphics g, int x, int y, int width, int height, int current, int max)
	{
		// The thumb height is rounded down: height 128 with max 4 gives 32 px thumbs, and any
		// remainder stays empty at the bottom. max must not be 0.
		int thumb = height / max;
		g.setColor(0x1F262E);
		g.fillRect(x, y, width, height);
		g.setColor(0xACCFAE);
		g.fillRect(x + 1, y + current * thumb, width - 2, thumb);
	}

	// Wrapped text between x and rightEdge, '$' ending a paragraph.
	public static void drawColoredText(int color, String text, int x, int y, int rightEdge, int anchor)
	{
		game2.mainMenu.drawWrappedText(graphics, color, text, x, y, rightEdge, anchor);
	}

	// The number of lines drawColoredText takes for text between left and right.
	public static int wrapLines(String text, int left, int right)
	{
		// Measuring draws onto a throwaway 1x1 image so nothing reaches the screen; the result
		// divided by lineHeight gives the line count.
		Graphics scratch = Image.createImage(1, 1).getGraphics();
		return game2.mainMenu.drawWrappedText(scratch, 0, text, left, 0, right, 0) / lineHeight;
	}
}
