/*
 * Walks the main menu with keys: the intro, the wipe into the menu, each item's screen and the way
 * back from it, and finally New game into the world. The methods run in name order because the
 * second one quits the MIDlet, so it must come after the first.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest extends Phone
{
	@Test
	public void a_titleAndMainMenu()
	{
		Game2 game = start();
		MainMenuScreen menu = game.mainMenu;
		// screenState as these steps show it: 0 intro, 1 menu, 3 no-save notice, 4 sound, 5 help,
		// 6 credits, 7 exit prompt.
		assertEquals("the intro comes first", 0, menu.screenState);
		frames(5);
		assertTrue("the logo slides down", menu.slideY > 0);
		press(FIRE);
		assertTrue(game.wiping);
		wipe();
		assertEquals(1, menu.screenState);
		assertFalse(game.wiping);

		press(UP);
		// The six items, 0 to 5, wrap both ways, and KEY_NUM8 moves down the same way DOWN does.
		assertEquals("up from the first item wraps to the last", 5, menu.menuIndex);
		press(Canvas.KEY_NUM8);
		assertEquals(0, menu.menuIndex);

		press(DOWN);
		press(FIRE);
		// The notice closes by itself within ten frames and returns to state 1.
		assertEquals("Continue without a save", 3, menu.screenState);
		assertEquals("Không lưu trữ", DialogBox.message);
		frames(10);
		assertEquals(1, menu.screenState);

		press(DOWN);
		press(FIRE);
		assertEquals(4, menu.screenState);
		press(DOWN);
		// Sound option 1 turns the music off, and UP back to option 0 turns it on again.
		assertEquals(1, game.soundOption);
		assertFalse("sound off", game.music.on);
		press(UP);
		assertTrue("sound on again", game.music.on);
		press(RIGHT_SOFT);
		assertEquals(1, menu.screenState);

		press(DOWN);
		press(FIRE);
		assertEquals("help", 5, menu.screenState);
		press(RIGHT);
		assertEquals(1, menu.textIndex);
		for (int i = 1; i < Game2.pages.length; i++)
		{
			press(RIGHT);
		}
		assertEquals("the pages wrap", 0, menu.textIndex);
		press(LEFT);
		assertEquals(Game2.pages.length - 1, menu.textIndex);
		press(RIGHT_SOFT);

		press(DOWN);
		press(FIRE);
		assertEquals("credits", 6, menu.screenState);
		press(LEFT);
		// creditPage counts from 1 to 5, so LEFT from 1 wraps to 5.
		assertEquals("back from 1/5 wraps to 5/5", 5, MainMenuScreen.creditPage);
		press(RIGHT);
		assertEquals(1, MainMenuScreen.creditPage);
		press(RIGHT_SOFT);

		press(DOWN);
		press(FIRE);
		assertEquals("the exit prompt", 7, menu.screenState);
		press(RIGHT_SOFT);
		assertEquals(1, menu.screenState);
		assertTrue(game.running);

		press(DOWN);
		press(FIRE);
		assertEquals("New game", 0, menu.menuIndex);
		wipe();
		assertEquals(Game2.SCREEN_WORLD, game.screen);
		assertEquals(4, game.stageId);
	}

	@Test
	public void b_exitPromptQuitsTheMidlet()
	{
		// Item 5 opens the exit prompt, where left soft confirms; running is polled up to 50
		// times, 20 ms apart.
		Game2 game = menuItem(5);
		press(FIRE);
		display().keyPressed(LEFT_SOFT);
		for (int i = 0; i < 50 && game.running; i++)
		{
			sleep(20);
		}
		assertFalse(game.running);
		sleep(300);
		assertTrue("the emulator is back at its launcher", org.microemu.MIDletBridge.getMIDletContext().isLauncher());
	}
}
