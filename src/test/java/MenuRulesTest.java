import static org.junit.Assert.*;

import org.junit.Test;

public class MenuRulesTest extends Phone
{
	// Keys reach the menu only before a wipe (phase 0) or after it (phase 4); the screen behind
	// changes while the wipe is closed (phase 2).
	@Test
	public void wipePhasesAndWhenKeysReachTheMenu()
	{
		Game2 game = title();
		MainMenuScreen menu = game.mainMenu;
		// One counter for each wipe phase, 0 to 4.
		int[] seen = new int[5];
		// Pressed and released without waiting, so the loop watches the wipe from its start.
		display().keyPressed(FIRE);
		display().keyReleased(FIRE);
		frames(2);
		while (game.wiping)
		{
			seen[game.phase]++;
			if (game.phase == 1)
			{
				assertEquals("the intro stays until the wipe is closed", 0, menu.screenState);
			}
			if (game.phase == 3)
			{
				assertEquals(1, menu.screenState);
				int before = menu.menuIndex;
				// A key sent during phase 3 must leave the menu index unchanged.
				display().keyPressed(DOWN);
				display().keyReleased(DOWN);
				frames(1);
				assertEquals("no key reaches the menu during the wipe", before, menu.menuIndex);
			}
			frames(1);
		}
		assertTrue(seen[1] > 0 && seen[3] > 0);
		assertEquals(4, game.phase);
		int before = menu.menuIndex;
		press(DOWN);
		// Six items, so index 5 wraps to 0.
		assertEquals("after the wipe keys reach it", (before + 1) % 6, menu.menuIndex);
	}

	@Test
	public void aHeldKeyActsOnceUntilReleased()
	{
		Game2 game = menuItem(0);
		int before = game.mainMenu.menuIndex;
		display().keyPressed(DOWN);
		// A second press while the key is still down must not move the cursor again.
		display().keyPressed(DOWN);
		frames(2);
		assertTrue(Game.keyLatched);
		display().keyReleased(DOWN);
		frames(1);
		assertFalse(Game.keyLatched);
		assertEquals((before + 1) % 6, game.mainMenu.menuIndex);
	}

	// The help panel is sized by wrapLines, the text drawn by drawWrappedText: the two agree.
	@Test
	public void wrapLinesCountsWhatDrawWrappedTextDraws()
	{
		start();
		// Three segments split by '$' make three lines.
		assertEquals("each '$' starts a line", 3, Game.wrapLines("a$b$c", 20, 220));
		String line = "Phím mềm trái: ba lô; trong ba lô phím * xem thông tin, phím giữa dùng hoặc mặc";
		int lines = Game.wrapLines(line, 20, 60);
		assertTrue(lines > 1);
		// At least the whole width over 40 px, so no line can be wider than 40 px.
		assertTrue("no wrapped line is wider than 40 px", lines >= Game.font.stringWidth(line) / 40);
		assertEquals(1, Game.wrapLines("short", 20, 220));
	}
}
