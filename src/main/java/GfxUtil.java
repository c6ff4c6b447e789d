import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing on Game.graphics, the image cache and the random numbers the screens share.
 */
public class GfxUtil
{
	public static boolean debug = false;
	static Random generator = new Random();
	static Hashtable images = new Hashtable();

	// 0 to n - 1.
	public static int random(int n)
	{
		// n must be positive; Random.nextInt throws otherwise.
		return generator.nextInt(n);
	}

	public static void setColor(int color)
	{
		Game.graphics.setColor(color);
	}

	public static void fillRect(int x, int y, int width, int height)
	{
		Game.graphics.fillRect(x, y, width, height);
	}

	public static void setClip(int x, int y, int width, int height)
	{
		Game.graphics.setClip(x, y, width, height);
	}

	// A missing image draws nothing.
	public static void drawImage(Image image, int x, int y, int anchor)
	{
		if (image != null)
		{
			Game.graphics.drawImage(image, x, y, anchor);
		}
	}

	/**
	 * Draws the width x height region of image that starts at srcX, srcY at dx, dy: the whole image
	 * is drawn shifted, clipped to the region, and the clip is restored after.
	 */
	public static void drawRegion(Image image, int dx, int dy, int width, int height, int srcX, int srcY, int anchor)
	{
		Graphics g = Game.graphics;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// clipRect intersects with the current clip, so the region never draws outside it.
		g.clipRect(dx, dy, width, height);
		drawImage(image, dx - srcX, dy - srcY, anchor);
		// The caller's clip is restored so later drawing is not cut to this region.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	// Fills the rectangle with copies of image, the last row and column clipped.
	public static void drawTiled(Image image, int x, int y, int width, int height)
	{
		if (image == null)
		{
			return;
		}
		for (int row = 0; row < height; row += image.getHeight())
		{
			for (int col = 0; col < width; col += image.getWidth())
			{
				// A 16 px tile across width 40 draws columns of 16, 16 and 8 px.
				drawRegion(image, x + col, y + row, Math.min(image.getWidth(), width - col), Math.min(image.getHeight(), height - row), 0, 0, 0);
			}
		}
	}

	// Loads "/" + name + ".png" once and keeps it until clearCache; a missing file gives null.
	public static Image loadImage(String name)
	{
		Image image = (Image) images.get(name);
		if (image == null)
		{
			try
			{
				image = Image.createImage("/" + name + ".png");
				// Only successful loads are cached, so a missing file is tried again on every
				// call.
				images.put(name, image);
			}
			catch (Exception e)
			{
				if (debug)
				{
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	public static void clearCache()
	{
		images.clear();
	}

	public static int getRed(int color)
	{
		// 0x498F8E gives 0x49.
		return (color >> 16) & 0xFF;
	}

	public static int getGreen(int color)
	{
		return (color >> 8) & 0xFF;
	}

	public static int getBlue(int color)
	{
		return color & 0xFF;
	}
}
