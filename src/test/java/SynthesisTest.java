/*
 * Makes a piece at the village synthesis merchant. The screen's private batches array holds the
 * recipe: batches[0] is the piece made, batches[1] and batches[2] are the two materials with their
 * amounts. A confirmed recipe takes the gold and materials only after a countdown, and its checks
 * run gold, room in the bag, the first material, then the second.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SynthesisTest extends Phone
{
	// Walks from the middle of the village down and left to the synthesis merchant (65, 365).
	static SynthesisScreen walkToTheMerchant(Game2 game)
	{
		// The same walk at 4 px a frame as to the blacksmith, down and then left.
		hold(DOWN, (365 - game.hero.y) / 4);
		hold(LEFT, (game.hero.x - 65) / 4);
		press(FIRE);
		return (SynthesisScreen) game.menu;
	}

	static Item[] batches(SynthesisScreen screen)
	{
		// The batches are private, so they are read by reflection.
		return (Item[]) field(screen, "batches");
	}

	static String shortOf(ItemManager items, Item material)
	{
		return items.getDisplayName(material) + " Không đầy đủ";
	}

	@Test
	public void theMerchantMakesAPieceFromMaterialsAndGold()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		SynthesisScreen screen = walkToTheMerchant(game);
		assertTrue(game.modal);
		// RIGHT then DOWN select row 1, piece 1 of the recipes.
		press(RIGHT);
		press(DOWN);
		Item[] batches = batches(screen);
		assertEquals("row 1, piece 1", 1, batches[0].category);
		assertEquals(1, batches[0].index);
		int price = items.getPrice(batches[0]);

		press(FIRE);
		assertEquals("Không đủ tiền", DialogBox.message);
		// Seven gold above the price, so the 7 left after paying prove the exact charge.
		game.hero.gold = price + 7;
		press(FIRE);
		assertEquals(shortOf(items, batches[1]), DialogBox.message);
		assertFalse(screen.confirming);

		synchronized (game)
		{
			// Exactly the amounts of both materials, added to the empty bag so they fill slots 0
			// and 1.
			items.addToInventory(items.newItem(10, batches[1].index, batches[1].amount, 0, null));
			items.addToInventory(items.newItem(10, batches[2].index, batches[2].amount, 0, null));
		}
		press(FIRE);
		assertTrue(screen.confirming);
		// Two LEFT presses put the confirm dialog on Ok.
		press(LEFT);
		press(LEFT);
		// The recipe's piece is kept now, because closing the result rolls a new batches[0].
		Item made = batches[0];
		press(FIRE);
		assertFalse(screen.confirming);
		// After 8 frames the countdown is still running; after 24 it has ended.
		frames(8);
		assertNull("nothing changes before the countdown ends", items.inventory[2]);
		assertEquals(price + 7, game.hero.gold);
		frames(16);
		// The piece lands in slot 0, which the used materials freed.
		assertSame("the result is in the bag", made, items.inventory[0]);
		assertNull("both materials used", items.inventory[1]);
		assertEquals(7, game.hero.gold);
		assertEquals("合成成功！", DialogBox.message);
		assertTrue((Boolean) field(screen, "synthesizing"));

		press(UP);
		assertFalse("any key closes the result", (Boolean) field(screen, "synthesizing"));
		assertNotSame("and rolls a fresh recipe", made, batches[0]);
		press(RIGHT_SOFT);
		assertFalse(game.modal);
	}

	// Gold first, then room in the bag, then the first material, then the second.
	@Test
	public void theChecksComeInOrder()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		game.hero.gold = 100000;
		synchronized (game)
		{
			for (int i = 0; i < items.inventorySize; i++)
			{
				// A full bag of single pieces with plenty of gold, so the room check is the first
				// to refuse.
				items.inventory[i] = items.newItem(0, 0, 1, 0, null);
			}
		}
		SynthesisScreen screen = walkToTheMerchant(game);
		Item[] batches = batches(screen);
		press(FIRE);
		assertEquals("Ba lô đầy đủ", DialogBox.message);
		synchronized (game)
		{
			// Freeing two slots passes the room check, so the first material is reported missing
			// next.
			items.inventory[0] = null;
			items.inventory[1] = null;
		}
		press(FIRE);
		assertEquals(shortOf(items, batches[1]), DialogBox.message);
		synchronized (game)
		{
			items.inventory[0] = items.newItem(10, batches[1].index, batches[1].amount, 0, null);
		}
		press(FIRE);
		assertEquals(shortOf(items, batches[2]), DialogBox.message);
		assertFalse(screen.confirming);
	}

	@Test
	public void materialsAreTakenAcrossStacks()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		synchronized (game)
		{
			// A need of 5 of material 4 is taken as 3 from slot 0 and 2 from slot 2, leaving 1,
			// while material 5 in between is skipped.
			items.inventory[0] = items.newItem(10, 4, 3, 0, null);
			items.inventory[1] = items.newItem(10, 5, 3, 0, null);
			items.inventory[2] = items.newItem(10, 4, 3, 0, null);
			Item need = items.newItem(10, 4, 5, 0, null);
			assertTrue(items.hasStock(need));
			items.removeItem(need);
			assertNull(items.inventory[0]);
			assertEquals("another material stays", 3, items.inventory[1].amount);
			assertEquals(1, items.inventory[2].amount);
			assertFalse(items.hasStock(need));
		}
	}
}
