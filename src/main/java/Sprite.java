import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A strip of equal frames side by side in one picture (the faces over NPCs). The .sprite file
 * holds two bytes: the frame width and the frame height.
 */
public class Sprite
{
	Image image;
	int frameWidth;
	int frameHeight;
	int frame;
	int x;
	int y;

	public Sprite(String spriteFile, String pngFile)
	{
		try
		{
			InputStream input = getClass().getResourceAsStream(spriteFile);
			// Each read gives one byte, 0 to 255, or -1 if the file ends early.
			this.frameWidth = input.read();
			this.frameHeight = input.read();
			input.close();
			this.image = Image.createImage(pngFile);
		}
		catch (Exception e)
		{
			if (GfxUtil.debug)
			{
				e.printStackTrace();
			}
		}
	}

	public void setFrame(int frame)
	{
		this.frame = frame;
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	// Keeps the frame on the strip.
	public void update()
	{
		// The frame count is the picture width over frameWidth: a 96 px strip of 24 px frames
		// turns frame 5 into 1.
		this.frame %= this.image.getWidth() / this.frameWidth;
	}

	// The frame is centred on the position.
	public void draw(Graphics g)
	{
		// srcX steps one frame width along the strip, and every frame sits at row 0.
		GfxUtil.drawRegion(this.image, this.x - this.frameWidth / 2, this.y - this.frameHeight / 2, this.frameWidth, this.frameHeight, this.frame * this.frameWidth, 0, 0);
	}
}
