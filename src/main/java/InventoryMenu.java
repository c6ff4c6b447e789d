/*
 * Shows the bag over the paused world while Game2.modal is set: open raises the flag and close
 * lowers it, so Game2 routes keys here and calls paint after drawing the world. keyPressed moves a
 * wrapping cursor, toggles the tooltip or uses the slot, then refills the ItemManager tooltip for
 * the selected slot so paint can read it. paint lays out the stats, the pieces worn, the page of
 * slots around the cursor and the scroll bar.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The bag over the paused world: the hero's attack and defense, the nine pieces worn, the 32 slots
 * eight at a time with the cursor (selectedSlot), and the tooltip of the slot on '*'. Fire uses
 * the slot, right soft closes.
 */
public class InventoryMenu implements GameScreen
{
	public int selectedSlot = -1;
	boolean showInfo;
	int pageRows = 8;

	public void open()
	{
		Game.game2.modal = true;
		this.selectedSlot = 0;
		this.showInfo = false;
		// Fills the tooltip for slot 0 so it matches the cursor before any key arrives.
		Game2.instance.itemManager.fillTooltip(Game2.instance.itemManager.inventory[0]);
	}

	public void close()
	{
		Game.game2.modal = false;
	}

	public void keyPressed(int keyCode)
	{
		// A key held since the last handled one is ignored until its release clears the latch.
		if (Game.keyLatched)
		{
			return;
		}
		ItemManager items = Game2.instance.itemManager;
		switch (keyCode)
		{
		case -1:
		case Canvas.KEY_NUM2:
			// Adding inventorySize before subtracting keeps the value non-negative: with 32 slots,
			// 0 wraps to 31.
			this.selectedSlot = (this.selectedSlot + items.inventorySize - 1) % items.inventorySize;
			break;

		case -2:
		case Canvas.KEY_NUM8:
			this.selectedSlot = (this.selectedSlot + 1) % items.inventorySize;
			break;

		case Canvas.KEY_STAR:
			this.showInfo = !this.showInfo;
			break;

		case -5:
		case Canvas.KEY_NUM5:
			items.useInventorySlot(this.selectedSlot);
			break;

		case -7:
			close();
			break;
		}
		// Runs after every key, even an unhandled one, so the tooltip follows the cursor and any
		// change useInventorySlot made to the slot.
		items.fillTooltip(items.inventory[this.selectedSlot]);
		Game.keyLatched = true;
	}

	public void paint()
	{
		ItemManager items = Game2.instance.itemManager;
		Graphics g = Game.graphics;
		int width = Game.screenWidth;
		GfxUtil.setColor(0x2D353E);
		GfxUtil.fillRect(0, 0, width, Game.screenHeight);
		DialogBox.drawBox(0xACCFAE, 0x012803, 0, 0, width, Game.screenHeight);
		g.setColor(0xFFFFFF);
		g.drawString(items.attributeNames[1] + ":" + Game2.instance.hero.attack, 4, 3, 0);
		g.drawString(items.attributeNames[2] + ":" + Game2.instance.hero.defense, 4, 3 + Game.lineHeight, 0);
		int y = 6 + 2 * Game.lineHeight;
		for (int i = 0; i < items.categorySlots.length; i++)
		{
			drawItem(items, items.categorySlots[i], 4, y + i * Game.lineHeight);
		}
		y += items.categorySlots.length * Game.lineHeight + 4;
		DialogBox.drawBox(0xACCFAE, 0x012803, 2, y - 2, width - 4, this.pageRows * Game.lineHeight + 4);
		// Finds the page that holds the cursor: slot 13 with eight rows gives first 8, drawn as
		// rows 9 to 16.
		int first = this.selectedSlot - this.selectedSlot % this.pageRows;
		for (int i = 0; i < this.pageRows; i++)
		{
			if (first + i == this.selectedSlot)
			{
				GfxUtil.setColor(0x566575);
				// Stops short of the scroll bar, which starts at width - 14.
				GfxUtil.fillRect(4, y + i * Game.lineHeight, width - 20, Game.lineHeight);
			}
			g.setColor(0xC6C6C6);
			g.drawString((first + i + 1) + ".", 6, y + i * Game.lineHeight, 0);
			drawItem(items, items.inventory[first + i], 30, y + i * Game.lineHeight);
		}
		// The thumb sits at the page number, out of inventorySize / pageRows pages.
		Game.drawScrollBar(g, width - 14, y, 10, this.pageRows * Game.lineHeight, first / this.pageRows, items.inventorySize / this.pageRows);
		if (this.showInfo && items.inventory[this.selectedSlot] != null)
		{
			drawTooltip(items);
		}
		Game.drawText("Trở lại", 65280, 1);
		// drawWorld skips the timed message while modal, so the bag draws it on top here.
		DialogBox.update();
	}

	// The item's name in its colour, with the amount of a stack; "---" for none.
	void drawItem(ItemManager items, Item item, int x, int y)
	{
		if (item == null)
		{
			Game.graphics.setColor(0xC6C6C6);
			Game.graphics.drawString("---", x, y, 0);
			return;
		}
		Game.graphics.setColor(items.getColor(item));
		// Only potions and materials (categories 9 and 10) show a count.
		Game.graphics.drawString(items.getDisplayName(item) + (item.category == 9 || item.category == 10 ? " x" + item.amount : ""), x, y, 0);
	}

	// The tooltip lines fillTooltip wrote for the slot, line 3 wrapped to the popup.
	void drawTooltip(ItemManager items)
	{
		int popupWidth = Game.screenWidth - 20;
		// Gives one text line per tooltip entry, plus five pixels of padding above and below.
		int popupHeight = Game.lineHeight * items.tooltipLines.length + 10;
		int popupX = 10;
		int popupY = Game.centerY - popupHeight / 2;
		GfxUtil.drawTiled(Game2.instance.panelImages[0], popupX, popupY, popupWidth, popupHeight);
		DialogBox.drawBox(4820878, 464661, popupX, popupY, popupWidth, popupHeight);
		for (int i = 0; i < items.tooltipLines.length; i++)
		{
			if (i == 3)
			{
				Game.drawColoredText(items.tooltipColors[i], items.tooltipLines[i], popupX + 5, popupY + 5 + i * Game.lineHeight, popupX + popupWidth - 5, 0);
			}
			else
			{
				Game.graphics.setColor(items.tooltipColors[i]);
				Game.graphics.drawString(items.tooltipLines[i], popupX + 5, popupY + 5 + i * Game.lineHeight, 0);
			}
		}
	}
}
