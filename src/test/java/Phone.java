import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in this JVM the way MicroEmulator runs it, headless, and hands it keys as a user
 * would. With the system class loader the game's statics are the running game's.
 */
public class Phone
{
	/**
	 * Negative codes are the game keys the emulated device sends; -6 and -7 are the soft keys.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = Canvas.KEY_STAR, POUND = Canvas.KEY_POUND;

	static Game2 start()
	{
		// One game per JVM: later tests reuse the instance the first one started.
		if (Game2.instance == null)
		{
			// The system class loader puts the game's classes on the test's own loader; the screen
			// is 240 by 320.
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "Game" });
			// Waits for three frames, so the game has set itself up before a test acts.
			while (Game2.instance == null || Game.tick < 3)
			{
				sleep(10);
			}
		}
		return Game2.instance;
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static void press(int key)
	{
		hold(key, 1);
	}

	// The emulator hands keys on through its event thread; two frames cover that hop.
	static void hold(int key, int frames)
	{
		display().keyPressed(key);
		// One frame more than asked, because the key reaches the game a frame late.
		frames(frames + 1);
		display().keyReleased(key);
		frames(2);
	}

	// Waits until count more frames have begun and the last of them has ended.
	static void frames(int count)
	{
		int end = Game.tick + count;
		while (Game.tick < end)
		{
			sleep(5);
		}
		// Taking the game's lock waits for the frame now running to finish.
		synchronized (Game2.instance)
		{
			end = Game.tick;
		}
	}

	// Waits out a wipe of the main menu.
	static void wipe()
	{
		// Twenty frames are enough to cover a whole wipe.
		frames(20);
	}

	// Back to the title screen, as right soft from the world goes, but without saving.
	static Game2 title()
	{
		Game2 game = start();
		synchronized (game)
		{
			game.screen = Game2.SCREEN_MENU;
			game.mainMenu.open();
		}
		return game;
	}

	// From the title to the main menu with item index highlighted.
	static Game2 menuItem(int index)
	{
		Game2 game = title();
		press(FIRE);
		wipe();
		while (game.mainMenu.menuIndex != index)
		{
			press(UP);
		}
		return game;
	}

	// From the title: New game (Ok when a save is there), into the village.
	static Game2 newGame()
	{
		Game2 game = menuItem(0);
		press(FIRE);
		// State 2 is the delete-save prompt; UP moves from Cancel to Ok.
		if (game.mainMenu.screenState == 2)
		{
			press(UP);
			press(FIRE);
		}
		wipe();
		return game;
	}

	// Puts the hero at x, y on the current map, between two frames.
	static void place(int x, int y)
	{
		synchronized (Game2.instance)
		{
			Game2.instance.hero.x = x;
			Game2.instance.hero.y = y;
		}
	}

	static Object field(Object owner, String name)
	{
		try
		{
			Field field = owner.getClass().getDeclaredField(name);
			// Needed for private fields such as the shop's cursor.
			field.setAccessible(true);
			return field.get(owner);
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}
}
