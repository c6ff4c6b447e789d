/*
 * Buys from the village blacksmith: walking there with held keys, choosing a quantity bounded by
 * the gold and the stack limit, and the refusals for too little gold, a full bag and a cursor past
 * the price table.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest extends Phone
{
	// Walks from the middle of the village up and right to the blacksmith (400, 105).
	static ShopScreen walkToTheBlacksmith(Game2 game)
	{
		// The hero covers 4 px a frame, so the key is held for the distance divided by 4; for
		// example, 120 px up takes 30 frames.
		hold(UP, (game.hero.y - 105) / 4);
		hold(RIGHT, (400 - game.hero.x) / 4);
		press(FIRE);
		return (ShopScreen) game.menu;
	}

	static int cursor(ShopScreen shop)
	{
		// The cursor is a private Byte field, so it is read by reflection.
		return ((Byte) field(shop, "cursor")).intValue();
	}

	@Test
	public void theBlacksmithSellsWhatTheGoldBuys()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		items.addToInventory(items.newItem(12, 0, 300, 0, null));
		ShopScreen shop = walkToTheBlacksmith(game);
		assertTrue(game.modal);

		// DOWN reaches the first row of pieces, whose first piece is the cheapest at 70 gold.
		press(DOWN);
		press(FIRE);
		assertTrue("the cheapest piece, 70 gold: the picker opens", shop.quantityMode);
		// 300 gold buys 300 / 70 = 4 pieces.
		assertEquals(300 / 70, shop.maxQuantity);
		press(UP);
		assertEquals(2, shop.quantity);
		press(FIRE);
		assertFalse(shop.quantityMode);
		assertEquals("Giao d\u1ecbch th\u00e0nh c\u00f4ng", DialogBox.message);
		assertEquals(300 - 2 * 70, game.hero.gold);
		for (int i = 0; i < 2; i++)
		{
			assertEquals(1, items.inventory[i].category);
			assertEquals(0, items.inventory[i].index);
		}
		assertNull(items.inventory[2]);

		// Back to the top row and three places right, to a piece that costs more than the 160 gold
		// left.
		press(UP);
		for (int i = 0; i < 3; i++)
		{
			press(RIGHT);
		}
		press(FIRE);
		assertFalse("too dear", shop.quantityMode);
		assertEquals("Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n", DialogBox.message);

		press(RIGHT_SOFT);
		assertFalse(game.modal);
		int y = game.hero.y;
		hold(DOWN, 3);
		assertTrue("the world walks again", game.hero.y > y);
	}

	@Test
	public void thePickerWrapsWithinWhatTheGoldBuysAndAFullBagRefuses()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		game.hero.gold = 5000;
		ShopScreen shop = walkToTheBlacksmith(game);
		press(DOWN);
		press(FIRE);
		// 5000 / 70 = 71, more than the stack limit, so the limit bounds the picker.
		assertEquals("5000 / 70 is capped at the stack limit", items.stackLimit, shop.maxQuantity);
		press(DOWN);
		assertEquals("below 1 wraps to the most", items.stackLimit, shop.quantity);
		press(UP);
		assertEquals("past the most wraps to 1", 1, shop.quantity);
		press(RIGHT_SOFT);
		assertFalse(shop.quantityMode);

		synchronized (game)
		{
			for (int i = 0; i < items.inventorySize; i++)
			{
				items.inventory[i] = items.newItem(9, 0, 20, 0, null);
			}
			// Every slot is a full stack of 20 potions, so nothing fits, and 139 / 70 = 1 with
			// integer division.
			game.hero.gold = 139;
		}
		press(FIRE);
		assertEquals("integer division: 139 buys one at 70", 1, shop.maxQuantity);
		press(FIRE);
		assertTrue("Ba lô đầy đủ", Game2.bagFullTimer > 0);
		assertEquals("nothing bought", 139, game.hero.gold);
	}

	// The pages hold 48 places for the 36 pieces: past row 8 there is nothing to buy.
	@Test
	public void theCursorPastTheTableBuysNothing()
	{
		Game2 game = newGame();
		game.hero.gold = 100000;
		ShopScreen shop = walkToTheBlacksmith(game);
		for (int i = 0; i < 9; i++)
		{
			press(DOWN);
		}
		// Nine rows down leaves the cursor at 36, the first place past the pieces 0 to 35.
		assertEquals("row 9, on the third page", 36, cursor(shop));
		// Clearing the message first shows that FIRE there sets none.
		DialogBox.reset();
		press(FIRE);
		assertFalse(shop.quantityMode);
		assertNull(DialogBox.message);
		press(DOWN);
		press(DOWN);
		press(DOWN);
		assertEquals("the last row stops the cursor", 44, cursor(shop));
		// POUND also closes the shop.
		press(POUND);
		assertFalse(game.modal);
	}
}
