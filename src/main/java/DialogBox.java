import javax.microedition.lcdui.Graphics;

/**
 * The timed message in the middle of the screen (message, shown while timer counts down), and the
 * framed boxes and outlined text the screens draw with.
 */
public class DialogBox
{
	/**
	 * Only one message shows at a time; setting it replaces the previous one and its timer.
	 */
	public static String message;
	public static int timer;

	public static void reset()
	{
		message = null;
		timer = 0;
	}

	// Clears the message left from the game when the main menu opens.
	public void prepare()
	{
		reset();
	}

	// Draws the message while the timer runs and counts it down by one.
	public static void update()
	{
		// The timer only runs down on frames that call update, so a message paused under a menu
		// keeps its remaining frames.
		if (timer <= 0 || message == null)
		{
			return;
		}
		// The box has 5 px of padding on each side; a 60 px message gives a 70 px box centred on
		// the screen.
		int width = Game.font.stringWidth(message) + 10;
		int height = Game.lineHeight + 10;
		int x = Game.centerX - width / 2;
		int y = Game.centerY - height / 2;
		GfxUtil.setColor(0x2D353E);
		GfxUtil.fillRect(x, y, width, height);
		drawBox(0x498F8E, 0x071715, x, y, width, height);
		drawText(0, 0xFFFFFF, message, Game.centerX, y + 5, Graphics.TOP | Graphics.HCENTER);
		timer--;
	}

	// A two-colour frame: the outer line on the rectangle's edge, the inner line inside it.
	public static void drawBox(int outerColor, int innerColor, int x, int y, int width, int height)
	{
		Game.graphics.setColor(outerColor);
		// drawRect covers width + 1 pixels, so width - 1 keeps the outer line inside width x
		// height, and width - 3 puts the inner line one pixel in on every side.
		Game.graphics.drawRect(x, y, width - 1, height - 1);
		Game.graphics.setColor(innerColor);
		Game.graphics.drawRect(x + 1, y + 1, width - 3, height - 3);
	}

	// Text with a one-pixel outline.
	public static void drawText(int outlineColor, int color, String text, int x, int y, int anchor)
	{
		Graphics g = Game.graphics;
		g.setColor(outlineColor);
		// The outline is four copies shifted one pixel each way, drawn before the text so the text
		// stays on top.
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.drawString(text, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}
