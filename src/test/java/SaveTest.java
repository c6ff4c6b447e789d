/*
 * Checks saving from the world with right soft and loading it back with Continue, then that New
 * game asks before it deletes that save. Name order matters: the second test needs the save the
 * first one leaves in the record store.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest extends Phone
{
	@Test
	public void a_rightSoftSavesAndContinueRestores()
	{
		Game2 game = newGame();
		assertEquals("no save yet", 0, game.savedGames);
		ItemManager items = game.itemManager;
		// A category 0 piece at index 3, rarity 2, with rolled bonuses, so loading must bring back
		// its index, rarity and bonus indices.
		Item piece = items.newItem(0, 3, 1, 2, items.rollBonusIndices(2));
		synchronized (game)
		{
			items.addToInventory(items.newItem(12, 0, 123, 0, null));
			items.inventory[0] = piece;
			items.inventory[5] = items.newItem(9, 5, 7, 0, null);
		}
		// Opens the bag, wears slot 0 and closes it again; slot 0 is then empty and must still be
		// empty after loading.
		press(LEFT_SOFT);
		press(FIRE);
		press(RIGHT_SOFT);
		assertSame(piece, items.categorySlots[0]);
		int attack = game.hero.attack;
		// Saving on map 5 rather than in the village shows that both the stage and the position
		// are restored.
		WorldTest.walkOut(game, RIGHT, 80);
		assertEquals(5, game.stageId);
		int x = game.hero.x;
		int y = game.hero.y;

		press(RIGHT_SOFT);
		assertEquals(Game2.SCREEN_MENU, game.screen);
		assertEquals(0, game.mainMenu.screenState);
		assertEquals(1, game.savedGames);

		press(FIRE);
		wipe();
		// Down to Continue, then FIRE; loading builds a new ItemManager, so the old reference is
		// replaced before the checks.
		press(DOWN);
		press(FIRE);
		wipe();
		assertEquals(Game2.SCREEN_WORLD, game.screen);
		assertNotSame("a new session", items, game.itemManager);
		items = game.itemManager;
		assertEquals(5, game.stageId);
		assertEquals(x, game.hero.x);
		assertEquals(y, game.hero.y);
		assertEquals(123, game.hero.gold);
		assertEquals(attack, game.hero.attack);
		assertNull("the empty slot stays empty", items.inventory[0]);
		assertEquals(7, items.inventory[5].amount);
		// The restored stack of index 5 potions sets hasLargePotion again.
		assertTrue(items.hasLargePotion);
		Item worn = items.categorySlots[0];
		assertEquals(piece.index, worn.index);
		assertEquals(piece.rarity, worn.rarity);
		assertArrayEquals(piece.bonusIndices, worn.bonusIndices);
		assertEquals("the weapon colour follows", GfxUtil.getRed(items.getColor(piece)), game.weaponRed);
	}

	// New game with a save asks first: Cancel keeps it, Ok deletes it and starts afresh.
	@Test
	public void b_newGameDeletesTheSaveOnlyOnOk() throws Exception
	{
		Game2 game = menuItem(0);
		press(FIRE);
		assertEquals("Xóa file và bắt đầu", 2, game.mainMenu.screenState);
		// The prompt starts on Cancel, so FIRE keeps the save; after reopening it, UP moves to Ok.
		press(FIRE);
		assertEquals("Cancel is chosen first", 1, game.mainMenu.screenState);
		assertNotNull(RecordStore.listRecordStores());

		press(FIRE);
		press(UP);
		press(FIRE);
		wipe();
		assertEquals(Game2.SCREEN_WORLD, game.screen);
		assertEquals(0, game.savedGames);
		assertNull("the save is gone", RecordStore.listRecordStores());
		assertEquals(4, game.stageId);
		assertEquals(0, game.hero.gold);

		// With the save deleted, Continue shows the no-save notice.
		menuItem(1);
		press(FIRE);
		assertEquals("Không lưu trữ", DialogBox.message);
	}
}
