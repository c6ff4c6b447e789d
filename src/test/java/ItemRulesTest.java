/*
 * Checks ItemManager's item rules directly on a game started with Phone.newGame: what createDrop
 * yields for each monster kind, how addToInventory fills stacks and caps gold, when
 * isInventoryFull refuses an item, and how wearing a piece or drinking the quick potion moves
 * items between slots. Each test that edits the bag or the hero does so inside synchronized
 * (game), the same lock Phone takes on the game instance between frames, so a running frame never
 * sees a half-made change.
 */
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

public class ItemRulesTest extends Phone
{
	/**
	 * Builds a bare Monster with only kind and level set, the two values these drop checks vary.
	 */
	static Monster monster(int kind, int level)
	{
		Monster monster = new Monster();
		monster.kind = kind;
		monster.level = level;
		return monster;
	}

	@Test
	public void dropsByMonsterKind()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		// Seeding the shared generator makes the 5000 draws the same on every run, so the rarity
		// shares checked below do not drift.
		GfxUtil.generator = new Random(7);
		int[] rarities = new int[5];
		int samples = 5000;
		for (int i = 0; i < samples; i++)
		{
			Item drop = items.createDrop(monster(5, 10));
			assertTrue("kinds 5 to 8 always drop equipment", drop.category <= 8);
			rarities[drop.rarity]++;
			Item loot = items.createDrop(monster(13, 10));
			if (loot.category == 12)
			{
				// Gold for kind 13 at level 10 is 4 × 10 = 40 plus a part below the level (0 to
				// 9), so 40 to 49.
				assertTrue("kind 13: 4 x level plus under level", loot.amount >= 40 && loot.amount <= 49);
			}
			else
			{
				assertTrue("below level 15 the smallest potions", loot.category == 9 && (loot.index == 0 || loot.index == 5));
			}
			loot = items.createDrop(monster(14, 10));
			// Twice the kind 13 rule at level 10: 80 plus a part below the level, so 80 to 89.
			assertTrue("kind 14 gold is twice as much", loot.category != 12 || loot.amount >= 80 && loot.amount <= 89);
			loot = items.createDrop(monster(0, 10));
			assertTrue("other kinds: gold, a potion or equipment", loot.category <= 9 || loot.category == 12);
			// Gold from any other kind is the level 10 times 1 to 29, so a multiple of 10 from 10
			// to 290.
			assertTrue(loot.category != 12 || loot.amount % 10 == 0 && loot.amount >= 10 && loot.amount <= 290);
		}
		// Expected shares in percent for rarities 0 to 4 of the kind 5 drops, each within 2.5
		// points; for example, rarity 3 passes with 1.5 % to 6.5 %, that is 75 to 325 of the 5000
		// drops.
		int[] percent = { 20, 40, 34, 4, 2 };
		for (int r = 0; r < 5; r++)
		{
			assertEquals("rarity " + r, percent[r], 100.0 * rarities[r] / samples, 2.5);
		}
	}

	@Test
	public void stacksFillToTheLimitAndGoldStopsAtTheCap()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		synchronized (game)
		{
			// A stack of 18 potions plus 5 more: the limit is reached and the 3 left over start
			// slot 1, which fixes the stack limit at 20.
			items.inventory[0] = items.newItem(9, 0, 18, 0, null);
			items.addToInventory(items.newItem(9, 0, 5, 0, null));
			assertEquals(items.stackLimit, items.inventory[0].amount);
			assertEquals("the rest starts a new stack", 3, items.inventory[1].amount);

			// Nine below the cap of 9999999: adding 20 would pass it, so nothing is added, while
			// adding 9 lands exactly on the cap.
			game.hero.gold = 9999990;
			items.addToInventory(items.newItem(12, 0, 20, 0, null));
			assertEquals("past the cap nothing is added", 9999990, game.hero.gold);
			items.addToInventory(items.newItem(12, 0, 9, 0, null));
			assertEquals(9999999, game.hero.gold);
		}
	}

	@Test
	public void aFullBagTakesOnlyWhatStacks()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		synchronized (game)
		{
			// Every slot holds one piece of equipment, so only a stackable item can still get in.
			for (int i = 0; i < items.inventorySize; i++)
			{
				items.inventory[i] = items.newItem(1, 0, 1, 0, null);
			}
			// A material stack of 19, one below the limit, so one more of the same material still
			// fits.
			items.inventory[5] = items.newItem(10, 2, 19, 0, null);
			assertTrue(items.isInventoryFull(items.newItem(1, 0, 1, 0, null)));
			// A refused check also raises the game's inventoryFull flag.
			assertTrue(game.inventoryFull);
			assertFalse("a material stack below the limit takes one more", items.isInventoryFull(items.newItem(10, 2, 1, 0, null)));
			assertTrue("a different material has no room", items.isInventoryFull(items.newItem(10, 3, 1, 0, null)));
			// Clearing the timer first shows that a refused add sets it to 8.
			Game2.bagFullTimer = 0;
			items.addToInventory(items.newItem(0, 0, 1, 0, null));
			assertEquals(8, Game2.bagFullTimer);
		}
	}

	@Test
	public void wearingArmourSwapsDefenseOnly()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		synchronized (game)
		{
			// Two pieces of category 1: wearing the cap, then the helmet, puts the cap back in
			// slot 1 where the helmet was, and defense alone follows the worn piece.
			Item cap = items.newItem(1, 0, 1, 0, null);
			Item helmet = items.newItem(1, 3, 1, 1, null);
			items.inventory[0] = cap;
			items.inventory[1] = helmet;
			items.useInventorySlot(0);
			items.useInventorySlot(1);
			assertEquals(items.getStatValue(helmet), game.hero.defense);
			assertEquals(0, game.hero.attack);
			assertSame(cap, items.inventory[1]);
			assertEquals("no weapon: the plain colour", 255, game.weaponBlue);
		}
	}

	@Test
	public void aQuickPotionEmptiesItsOwnSlot()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		synchronized (game)
		{
			// The MP potion (index 5) sits in slot 0 and the HP potion (index 0) in slot 1; the
			// quick potion must empty slot 1 only, clear the bag selection and drop
			// hasQuickPotion, since no such potion is left.
			items.inventory[0] = items.newItem(9, 5, 1, 0, null);
			items.inventory[1] = items.newItem(9, 0, 1, 0, null);
			items.useQuickPotion();
			assertNull(items.inventory[1]);
			assertNotNull("the MP potion in the slot before stays", items.inventory[0]);
			assertEquals(-1, game.inventoryMenu.selectedSlot);
			assertFalse(items.hasQuickPotion);
		}
	}
}
