/*
 * Plays the loot and bag rules through keys, as a player would: FIRE beside a monster defeats it
 * and puts its drop in the bag, number keys drink potions, and the left soft key opens the bag,
 * where FIRE wears or drinks and STAR shows an item's details. Monsters are placed right beside
 * the hero so that one press reaches them, and every direct edit of the bag happens under the game
 * lock.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LootAndBagTest extends Phone
{
	// A monster as a stage places it, just right of the hero.
	static void monsterBeside(Game2 game, int kind)
	{
		synchronized (game)
		{
			// The monster is placed 20 px right of the hero, with the hero's level, so its drops
			// scale as they would on a real stage.
			game.objectManager.addObject(kind, Hero.level, game.hero.x + 20, game.hero.y, 2, null);
		}
	}

	@Test
	public void fireDefeatsAMonsterForItsDropAndThePotionKeysDrink()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		monsterBeside(game, 5);
		press(FIRE);
		assertEquals("defeated", 0, game.objectManager.objects.size());
		// The piece goes to slot 0 and the material to slot 1, while the quick slots list them the
		// other way round, the latest pickup first.
		Item piece = items.inventory[0];
		Item material = items.inventory[1];
		assertTrue("kind 5 drops equipment", piece.category <= 8);
		assertEquals("and one material of its recipe", 10, material.category);
		assertTrue(material.index == items.indexOfMaterial(items.getFirstBonusName(piece)) || material.index == items.indexOfMaterial(items.getSecondBonusName(piece)));
		assertEquals(items.getDisplayName(material), items.quickSlots[0]);
		assertEquals(items.getDisplayName(piece), items.quickSlots[1]);
		assertTrue(items.resetTimer > 0);

		// Kills kind 13 monsters until gold and both potion sizes have dropped; the bound of 60
		// tries makes the loop end even after a bad run of drops.
		for (int i = 0; i < 60 && (game.hero.gold == 0 || !items.hasQuickPotion || !items.hasLargePotion); i++)
		{
			monsterBeside(game, 13);
			press(FIRE);
		}
		// At level 1 each kind 13 gold drop is 4 × 1 plus a part below 1, that is exactly 4, so
		// the total is a multiple of 4.
		assertEquals("level 1 gold is 4 a drop", 0, game.hero.gold % 4);
		assertTrue(game.hero.gold > 0 && items.hasQuickPotion && items.hasLargePotion);

		// HP 100 and MP 10 leave room for both potions: key 1 drinks HP up to maxHp, and key 3
		// adds 80 MP, taking 10 to 90.
		game.hero.hp = 100;
		game.hero.mp = 10;
		press(Canvas.KEY_NUM1);
		assertEquals("HP rises to its maximum", game.hero.maxHp, game.hero.hp);
		press(Canvas.KEY_NUM3);
		assertEquals(90, game.hero.mp);

		synchronized (game)
		{
			for (int i = 0; i < items.inventorySize; i++)
			{
				items.inventory[i] = items.newItem(1, 0, 1, 0, null);
			}
		}
		monsterBeside(game, 5);
		// Pressed and released directly rather than through press, so the check comes two frames
		// after the refused pickup, while bagFullTimer is still running.
		display().keyPressed(FIRE);
		display().keyReleased(FIRE);
		frames(2);
		assertTrue("Ba lô đầy đủ", Game2.bagFullTimer > 0);
		assertTrue(game.inventoryFull);
	}

	@Test
	public void theBagWearsSwapsDrinksAndCloses()
	{
		Game2 game = newGame();
		ItemManager items = game.itemManager;
		// Slots 0 to 4 hold a plain sword, a rarer sword, two of a material, an HP potion and the
		// sword of index 7, which has its own price.
		Item sword = items.newItem(0, 1, 1, 0, null);
		Item betterSword = items.newItem(0, 2, 1, 2, null);
		synchronized (game)
		{
			items.inventory[0] = sword;
			items.inventory[1] = betterSword;
			items.inventory[2] = items.newItem(10, 3, 2, 0, null);
			items.inventory[3] = items.newItem(9, 0, 1, 0, null);
			items.inventory[4] = items.newItem(0, 7, 1, 0, null);
			game.hero.hp = 10;
		}
		press(LEFT_SOFT);
		assertTrue(game.modal);
		assertSame(game.inventoryMenu, game.menu);
		assertEquals(0, game.inventoryMenu.selectedSlot);

		// FIRE on slot 0 wears the sword: the slot empties and the attack and weapon colour are
		// taken from the sword.
		press(FIRE);
		assertSame("worn", sword, items.categorySlots[0]);
		assertNull(items.inventory[0]);
		assertEquals(items.getStatValue(sword), game.hero.attack);
		assertEquals(GfxUtil.getRed(items.getColor(sword)), game.weaponRed);

		press(DOWN);
		press(STAR);
		assertTrue(game.inventoryMenu.showInfo);
		assertEquals(items.getDisplayName(betterSword), ItemManager.tooltipLines[0]);
		press(FIRE);
		assertSame(betterSword, items.categorySlots[0]);
		assertSame("the sword worn before goes back into the slot", sword, items.inventory[1]);
		assertEquals(items.getStatValue(betterSword), game.hero.attack);
		assertEquals(GfxUtil.getGreen(items.getColor(betterSword)), game.weaponGreen);

		press(DOWN);
		press(FIRE);
		assertEquals("a material cannot be used", "不可用", DialogBox.message);
		press(DOWN);
		press(FIRE);
		// The potion raised HP from 10 by 150 and emptied its slot.
		assertEquals(160, game.hero.hp);
		assertNull(items.inventory[3]);
		press(DOWN);
		assertEquals("the special sword has its own price", "Giá:18270Va\u0300ng", ItemManager.tooltipLines[6]);

		// Right soft closes the bag; holding LEFT afterwards shows the world takes keys again.
		press(RIGHT_SOFT);
		assertFalse(game.modal);
		int x = game.hero.x;
		hold(LEFT, 3);
		assertTrue("the world walks again", game.hero.x < x);
	}
}
