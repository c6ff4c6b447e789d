/*
 * Runs a modal shop screen that shows a paged four-column grid of items for sale, an optional
 * tooltip panel and a quantity picker, and buys copies into the hero's inventory. open() loads the
 * icons, builds the stock table and fills the first tooltip; close() releases the icons and
 * empties the table. keyPressed() sends keys through the info toggle and then to either grid
 * navigation or the quantity picker, depending on quantityMode. paint() reads the same cursor,
 * row, col, showInfo and quantity fields to draw the frame, grid, highlight, scroll bar and any
 * open overlay.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShopScreen implements GameScreen
{
    /**
     * Only state 0 is drawn or given keys; any other value makes paint() and keyPressed() do
     * nothing.
     */
    private int state=0;
    private final byte mode=0;
    /**
     * Linear slot index across all pages: 16 slots per page times 3 pages gives 0..47, so it
     * always fits in a byte.
     */
    private byte cursor=0;
    /**
     * Sets the cursor's upper bound and the scroll bar's maximum; with a 4x4 page, 3 pages give 48
     * positions though only 36 items exist.
     */
    private int pageCount=3;
    private boolean showInfo=false;
    /**
     * While true, keys go to the quantity picker and paint() draws its dialog instead of updating
     * DialogBox.
     */
    public boolean quantityMode=false;
    private boolean canAfford=false;
    public int quantity=1;
    /**
     * Upper bound for quantity, set by maxAffordable() when a purchase starts; quantity wraps
     * between 1 and this value.
     */
    public int maxQuantity=1;
    /**
     * Stock table indexed [row][col]: the row is passed to newItem as the category and the column
     * as the index and rarity, giving 9 rows of 4.
     */
    private Item [][]items=new Item[9][4];
    /**
     * Row and column of the selected item, derived from cursor; row can reach 11, past the table's
     * 9 rows, so readers check it against items.length.
     */
    int row=0;
    int col=0;
    public boolean bulk=false;

    int centerX=Game.centerX;
    int centerY=Game.centerY;

    int width=176;
    int height=208;

    int originX;
    int originY;

    int rows;
    int columns;

    int slotGap;
    int slotMargin;

    private int animFrame;
    private int fixedIconCount;

    private Image []fixedIcons;
    private byte itemIconCount;
    private Image[] itemIcons;
    final int inventoryCapacity;
    Item[] inventory;
    public int bulkMultiplier;
    public ShopScreen()
    {
        inventoryCapacity=30;
        inventory=new Item[inventoryCapacity];
        bulkMultiplier=2;

        // Centers the 176x208 panel on the screen: originX = centerX - 88 and originY = centerY -
        // 104.
        originX=centerX-(width>>1);
        originY=centerY-(height>>1);
        rows=4;
        columns=4;
        slotGap=6;
        slotMargin=6;
        fixedIconCount=2;
        fixedIcons=new Image[fixedIconCount];
        itemIconCount=9;
        itemIcons= new Image[itemIconCount];

    }
    public void onEnter()
    {

    }
    void initItems()
    {
        // Every item is created as a stack of one.
        int amount=1;
        for(byte row=0;row<9;row++)
        {
            for (byte col = 0; col < 4; col++)
            {
                // An item's rarity equals its column, so each column holds one rarity.
                int rarity = col;
                // Bonus indices are rolled again for each slot, so each open() can give the same
                // slot different bonuses.
                int [] bonusIndices=Game2.instance.itemManager.rollBonusIndices(rarity);
                items[row][col]=null;
                this.items[row][col]=Game2.instance.itemManager.newItem(row, col, amount, rarity, bonusIndices);
            }
        }
    }
    void clearItems()
    {
        for(byte row=0;row<9;row++)
        {
            for (byte col = 0; col < 4; col++)
            {
                if(items[row][col]!=null)
                {
                    items[row][col]=null;
                }
            }
        }
    }
    /**
     * drawLayout is painted first, so the tooltip and the quantity dialog are drawn over the grid.
     */
    public void paint()
    {
        switch (state)
        {
            case 0:
            {
                drawLayout();
                drawInfo();
                if(quantityMode==true)
                {
                    drawQuantityDialog(quantity);
                }
                else
                {
                    // Pending DialogBox messages only advance while the quantity picker is closed.
                    DialogBox.update();
                }
            }break;
            default:
            {

            }
        }
    }
    private void drawLayout()
    {
        // All drawing below uses panel-relative coordinates; the matching negative translate at
        // the end of the method must stay, or later painting would be shifted.
        Game.graphics.translate(originX,originY);
        GfxUtil.setColor(0x2D353E);
        GfxUtil.fillRect(0, 0, width, height);
        DialogBox.drawBox(0xD2D2D2, 0, 0, 0, width, height);
        String text="Th\u01a1\u0323 re\u0300n";
        // These locals hide the width and height fields, so the panel size is reached through
        // this.width and this.height further down.
        int width= Game.font.stringWidth(text);
        int height= Game.lineHeight;
        int offsetX=3;
        int offsetY=3;
        int padding=3;
        int rectX=offsetX;
        int rectY=offsetY;
        int rectWidth=padding*2 +width;
        int rectHeight=padding*2 +height;
        int textX=offsetX+padding;
        int textY=offsetY+padding;
        GfxUtil.setColor(0x566575);
        GfxUtil.fillRect(rectX,rectY,rectWidth,rectHeight);
        DialogBox.drawBox(0xACCFAE,0x012803,rectX,rectY,rectWidth,rectHeight);

        GfxUtil.setColor(0xFFFFFF);
        Game.graphics.drawString(text,textX,textY,0);
        // fixedIcons[1] sits just right of the title box and the gold amount follows it; both need
        // loadFixedImages() to have run.
        GfxUtil.drawImage(fixedIcons[1],rectX+rectWidth, rectY,0);

        GfxUtil.setColor(0xFAE775);
        Game.graphics.drawString(":"+Game2.instance.hero.gold+"Va\u0300ng",rectX+rectWidth+fixedIcons[1].getWidth(),rectY,0);
        int groupWidth=32;
        int groupHeight=32;
        int groupOffsetX=rectX;
        int groupOffsetY=textY+height;
        int groupPadding=0;
        int groupContentWidth=this.width-padding*2;
        // Content height is the panel height less four paddings and two text lines: with a
        // 12-pixel line, 208 - 6 - 6 - 24 = 172.
        int groupContentHeight=this.height-padding*2-padding*2-Game.lineHeight*2;
        String text2="Mua";
        int text2Width= Game.font.stringWidth(text2);
        int text2Height= Game.lineHeight;
        int offsetX2=groupOffsetX;
        // The first button box sits at the bottom of the grid frame, raised by one padding.
        int offsetY2=groupOffsetY+groupContentHeight-padding;
        int padding2=3;
        int rectWidth2=text2Width+padding2*2;
        int rectHeight2=text2Height+padding2*2;
        int rectX2=offsetX2;
        int rectY2=offsetY2;
        int textX2=rectX2+padding2;
        int textY2=rectY2+padding2;
        GfxUtil.setColor(0x566575);
        GfxUtil.fillRect(rectX2,rectY2,rectWidth2,rectHeight2);
        DialogBox.drawBox(0xACCFAE,0x012803,rectX2,rectY2,rectWidth2,rectHeight2);
        GfxUtil.setColor(0xFFFFFF);
        Game.graphics.drawString(text2,textX2,textY2,0);

        String text3="Hu\u0309y";
        int text3Width= Game.font.stringWidth(text3);
        int text3Height= Game.lineHeight;
        int padding3=3;
        int rectWidth3=text3Width+padding3*2;
        int rectHeight3=text3Height+padding3*2;
        // Right-aligns the second button box inside the panel, one padding in from its right edge.
        int rectX3=this.width-padding-rectWidth3;
        int rectY3=groupOffsetY+groupContentHeight-padding;
        int textX3=rectX3+padding3;
        int textY3 = rectY3+padding3;
        GfxUtil.setColor(0x566575);
        GfxUtil.fillRect(rectX3,rectY3,rectWidth3,rectHeight3);
        DialogBox.drawBox(0xACCFAE,0x012803,rectX3,rectY3,rectWidth3,rectHeight3);

        GfxUtil.setColor(0xFFFFFF);
        Game.graphics.drawString(text3,textX3,textY3,0);

        String text4="*Key:c\u00e1c m\u1ee5c th\u00f4ng tin";
        GfxUtil.setColor(0xFFFFFF);
        Game.graphics.drawString(text4,this.width/2,groupOffsetY+groupContentHeight,Graphics.TOP | Graphics.HCENTER);

        GfxUtil.setColor(0x566575);
        GfxUtil.fillRect(groupOffsetX,groupOffsetY,groupContentWidth,groupContentHeight);
        DialogBox.drawBox(0xACCFAE,0x012803,groupOffsetX,groupOffsetY,groupContentWidth,groupContentHeight);
        // the rightmost 10 pixels are kept free for the scroll bar
        int groupGapWidth=(groupContentWidth-10)-columns*groupWidth;
        // With a 170-pixel content width: (170 - 10) - 4*32 = 32 spare pixels, split into 5 gaps
        // of 6, so slots step by 38 pixels.
        int groupGapWidth2=groupGapWidth/(columns+1);
        int groupGapHeight=groupContentHeight-rows*groupHeight;
        int groupGapHeight2=groupGapHeight/(rows+1);
        int blockOffsetX=groupOffsetX+groupPadding+groupGapWidth2;
        int blockOffsetY=groupOffsetY+groupPadding+groupGapHeight2;
        int blockGapWidth=groupWidth+groupGapWidth2;
        int blockGapHeight=groupHeight+groupGapHeight2;
        // Page of the cursor: cursor 21 gives 21/16 = page 1.
        int page=cursor/(rows*columns);
        // item grid of the current page
        for(int pageRow=0;pageRow<rows;pageRow++)
        {
            for(int pageCol=0;pageCol<columns;pageCol++)
            {
                // Rows past the 9 stocked rows, which occur only on the last page, are drawn as
                // empty slot frames.
                if(pageRow+rows*page<9)
                {
                    if(items[pageRow][pageCol]!=null)
                    {
                        // The category picks one of the 9 item strips and the index picks a
                        // 32-pixel frame inside it, offset index*32.
                        int iconIndex1=items[pageRow+rows*page][pageCol].category;
                        int frame1=items[pageRow][pageCol].index;
                        GfxUtil.drawRegion(itemIcons[iconIndex1], blockOffsetX+pageCol*blockGapWidth,blockOffsetY+pageRow*blockGapHeight,groupWidth,groupHeight ,frame1*groupWidth,0,0);
                    }
                    else
                    {
                        GfxUtil.drawImage(fixedIcons[0], blockOffsetX+pageCol*blockGapWidth,blockOffsetY+pageRow*blockGapHeight,0);
                    }
                }
                else
                {
                    GfxUtil.drawImage(fixedIcons[0], blockOffsetX+pageCol*blockGapWidth,blockOffsetY+pageRow*blockGapHeight,0);
                }
            }
        }
        // highlight of the selected slot
        if(cursor!=-1)
        {
            // The 38x38 box starts 4 pixels up and left of the 32-pixel slot; cursor 21 gives
            // column 21%4 = 1 and page row (21/4)%4 = 1.
            int rectX5 = blockOffsetX+(cursor%columns)*blockGapWidth-4;
            int rectY5 = blockOffsetY+(cursor/columns%rows)*(blockGapHeight)-4;
            int rectWidth5=38;
            int rectHeight5=38;
            DialogBox.drawBox(65535-11,65535-11,rectX5,rectY5,rectWidth5,rectHeight5);
        }
        // Places the 10-pixel bar inside the strip kept free at the right of the grid frame.
        int scrollBarOffsetX=groupOffsetX+groupContentWidth-13;
        int scrollBarOffsetY=groupOffsetY+padding;
        int scrollBarWidth=10;
        int scrollBarHeight=groupContentHeight-padding*2;
        int scrollBarCurrentProgress=page;
        int scrollBarProgressMax=pageCount;
        Game.drawScrollBar(Game.graphics,scrollBarOffsetX,scrollBarOffsetY,scrollBarWidth,scrollBarHeight,scrollBarCurrentProgress,scrollBarProgressMax);
        Game.graphics.translate(-originX,-originY);
    }
    private void drawInfo()
    {
        if(showInfo==false)
        {
            return;
        }
        // The tooltip is 8 characters wide plus 5 pixels of margin on each side, and one line high
        // for each tooltip line, centered on the screen.
        int infoWidth=8*Game.charWidth +(5+5);
        int infoHeight=Game.lineHeight*Game2.instance.itemManager.tooltipLines.length +(5+5);
        int infoX=centerX-infoWidth/2;
        int infoY=centerY-infoHeight/2;
        GfxUtil.drawTiled(Game2.instance.panelImages[0], infoX,infoY,infoWidth, infoHeight);
        DialogBox.drawBox(0x498F8E,0x071715, infoX,infoY,infoWidth, infoHeight);
        // The tooltip lines are filled by fillTooltip() on open and on each cursor move; a cursor
        // past the stocked rows gets the fallback text instead.
        if(row<items.length&&col<items[0].length)
        {
            for(int i=0;i<Game2.instance.itemManager.tooltipLines.length;i++)
            {
                GfxUtil.setColor(Game2.instance.itemManager.tooltipColors[i]);
                Game.graphics.drawString(Game2.instance.itemManager.tooltipLines[i], infoX+5,infoY+5+i*Game.lineHeight,0);
            }
        }
        else
        {
            GfxUtil.setColor(0xFFFFFF);
            Game.graphics.drawString("Kh\u00f4ng c\u00f3 th\u00f4ng tin", infoX+5,infoY+5,0);
        }
    }
    private void drawQuantityDialog(int value)
    {
        String []text={"S\u1ed1 l\u01b0\u1ee3ng",""+value};
        // The box width comes from the label alone, so a value wider than the label can run past
        // the box edges.
        int width=Game.font.stringWidth(text[0]);//content width
        int height=Game.lineHeight;//content height
        int x=centerX;
        // The label's top sits one line above center, so the two lines straddle the screen center.
        int y=centerY-height;
        int infoWidth=width+(5+5);
        int infoHeight=height*text.length +(5+5);
        int infoX=centerX-infoWidth/2;
        int infoY=centerY-infoHeight/2;
        GfxUtil.drawTiled(Game2.instance.panelImages[0], infoX,infoY,infoWidth, infoHeight);
        DialogBox.drawBox(0x498F8E,0x071715, infoX,infoY,infoWidth, infoHeight);

        GfxUtil.setColor(0xFFFFFF);
        for(int i=0;i<text.length;i++)
        {
            Game.graphics.drawString(text[i], x,y+i*height, Graphics.TOP | Graphics.HCENTER);
        }
        // arrows around the value move back and forth over three frames
        animFrame++;
        // animFrame cycles 0, 1, 2 on each paint, moving each arrow 5 to 7 pixels out from the
        // value text.
        animFrame=animFrame%3;
        int leftArrowX=centerX-Game.font.stringWidth(text[1])/2-animFrame-5;
        int rightArrowX=centerX+Game.font.stringWidth(text[1])/2+animFrame+5;
        GfxUtil.setColor(0xFFFF);
        // The left arrow is right-anchored so it ends just before the value.
        Game.graphics.drawString("<", leftArrowX, y+height,Graphics.TOP | Graphics.RIGHT);
        Game.graphics.drawString(">", rightArrowX, y+height,0);

    }

    public void open()
    {
        // Marks the shop as modal on Game.game2 until close() clears the flag.
        Game.game2.modal=true;
        state=0;
        cursor=0;
        showInfo=false;
        canAfford=false;
        row=0;
        col=0;
        loadFixedImages();
        loadItemImages();
        // Items must exist before the first tooltip is filled from items[0][0].
        initItems();
        Game2.instance.itemManager.fillTooltip(items[0][0]);
    }

    private void loadFixedImages()
    {
        this.fixedIcons[0]=GfxUtil.loadImage("popuMenu_1");
        this.fixedIcons[1]=GfxUtil.loadImage("popuMenu_17");
    }

    private void releaseFixedImages()
    {
        for(int i=0;i<fixedIconCount;i++)
        {
            if(fixedIcons[i]!=null)
            {
                fixedIcons[i]=null;
            }
        }
        GfxUtil.clearCache();
    }

    private void loadItemImages()
    {
        for(int i=0;i<itemIconCount;i++)
        {
            // Only empty slots are loaded; releaseItemImages() nulls them, so the next open()
            // loads them again.
            if(itemIcons[i]==null)
            {
                itemIcons[i]=GfxUtil.loadImage("ItemImg_"+i);
            }
        }
    }
    private void releaseItemImages()
    {
        for(int i=0;i<itemIconCount;i++)
        {
            if(itemIcons[i]!=null)
            {
                itemIcons[i]=null;
            }
        }
        System.gc();
    }
    public void keyPressed(final int keyCode)
    {
        // Once a key has been handled, Game.keyLatched blocks further presses until something
        // outside this method clears it.
        if (Game.keyLatched)
        {
            return;
        }

        switch (state)
        {
            case 0:
            {
                // The star key toggles the tooltip in both modes because it is checked before the
                // mode split.
                handleInfoKey(keyCode);
                // The branch is chosen before any handler runs, so the confirm press that turns
                // quantityMode on is not also read as a quantity key.
                if(quantityMode==true)
                {
                    handleQuantityKey(keyCode);
                }
                else
                {
                    handleNavKey(keyCode);
                }
            }
            break;
        }
        // Any nonzero key latches input, even one no handler uses.
        if ((keyCode != 0) && !Game.keyLatched)
        {
            Game.keyLatched = true;
        }
    }
    private void handleInfoKey(int keyCode)
    {
        switch(keyCode)
        {
            case Canvas.KEY_STAR:showInfo=!showInfo;break;
            default:
        }
    }
    public void handleNavKey(int keyCode)
    {
        if(quantityMode==true)
        {
            return;
        }
        switch (keyCode)
        {
            case -7:
            case Canvas.KEY_POUND:
            {
                // Resets the active menu and the bulk flag, then releases images and stock through
                // close().
                Game2.instance.activeMenu=0;
                bulk=false;
                close();

            }
            break;
            case -6:
            case -5:
            case Canvas.KEY_NUM5:
            {
                // Confirming on an empty slot past the stocked rows does nothing.
                if(row>=items.length||col>=items[0].length)
                {
                    break;
                }
                canAfford=canAffordSelected();
                if(canAfford==true)
                {
                    quantity=1;
                    quantityMode=true;
                    // Counts the affordable quantity from the base price even when bulk is set.
                    maxQuantity=maxAffordable(items[row][col]);
                }
                else
                {
                    // Shows the message for 8 timer units through DialogBox, which paint() updates
                    // only outside quantity mode.
                    DialogBox.timer=8;
                    DialogBox.message="Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n";
                    quantityMode=false;
                }
            }
            break;
                case -4:
                case Canvas.KEY_NUM6:
                {
                    // Stops at 47, the last slot of the last page; moving right from column 3 goes
                    // to column 0 of the next row.
                    if(cursor<rows*columns*pageCount-1)
                    {
                        cursor++;
                        row=cursor/columns;
                        col=cursor%columns;
                        if(row<items.length&&col<items[0].length)
                        {
                            Game2.instance.itemManager.fillTooltip(items[row][col]);
                        }
                    }
                }
                break;
            case -3:
            case Canvas.KEY_NUM4:
            {
                if(0<cursor)
                {
                    cursor--;
                    row=cursor/columns;
                    col=cursor%columns;
                    if(row<items.length&&col<items[0].length)
                    {
                        Game2.instance.itemManager.fillTooltip(items[row][col]);
                    }
                }
            }
            break;
            case -2:
            case Canvas.KEY_NUM8:
            {
                // Moving down is allowed only while cursor + 4 stays at or below 47.
                if(cursor<rows*columns*pageCount-columns)
                {
                    cursor+=columns;
                    row=cursor/columns;
                    col=cursor%columns;
                    if(row<items.length&&col<items[0].length)
                    {
                        Game2.instance.itemManager.fillTooltip(items[row][col]);
                    }
                }
            }
            break;
            case -1:
            case Canvas.KEY_NUM2:
            {
                // Moving up is allowed only from the second row on, so cursor never goes below 0.
                if(columns - 1<cursor)
                {
                    cursor-=columns;
                    row=cursor/columns;
                    col=cursor%columns;
                    if(row<items.length&&col<items[0].length)
                    {
                        Game2.instance.itemManager.fillTooltip(items[row][col]);
                    }
                }
            }
            break;
        }
    }
    public boolean canAffordSelected()
    {
        if(bulk==true)
        {
            // In bulk mode the price is multiplied by bulkMultiplier (2), so a 60-gold item needs
            // 120 gold.
            if(Game2.instance.hero.gold >= Game2.instance.itemManager.getPrice(items[row][col])*bulkMultiplier)
            {
                return true;
            }
        }
        else
        {
            if(Game2.instance.hero.gold >= Game2.instance.itemManager.getPrice(items[row][col]))
            {
                return true;
            }
        }
        return false;
    }
    private int maxAffordable(Item item)
    {
        int count;
        // Whole units affordable: 250 gold at a price of 60 gives 4, then capped at stackLimit.
        count=Game2.instance.hero.gold/(Game2.instance.itemManager.getPrice(item));
        if(count>=Game2.instance.itemManager.stackLimit)
        {
            count=Game2.instance.itemManager.stackLimit;
        }
        return count;
    }
    public void handleQuantityKey(int keyCode)
    {
        switch (keyCode)
        {
            case -7:
            case Canvas.KEY_POUND:
            {
                quantityMode=false;

            }
            break;
            case -6:
            case -5:
            case Canvas.KEY_NUM5:
            {
                // Each unit is checked, created and charged on its own, so a bag that fills midway
                // stops only the remaining units, which raise bagFullTimer instead.
                for(int i=0;i<quantity;i++)
                {
                    if(bulk==true)
                    {
                        continue;
                    }
                    else
                    {
                        if((Game2.instance.itemManager.isInventoryFull(items[row][col]))==false)
                        {
                            // Builds a new item from the shop slot's attributes, so the stock
                            // entry itself stays in the table.
                            Item item=Game2.instance.itemManager.newItem(items[row][col].category, items[row][col].index, items[row][col].amount,items[row][col].rarity,items[row][col].bonusIndices);
                            Game2.instance.itemManager.addToInventory(item);
                            // Each purchase subtracts the price of the new copy through addGold
                            // with a negative amount.
                            Game2.instance.hero.addGold(-Game2.instance.itemManager.getPrice(item));
                            item=null;
                            DialogBox.timer =8;
                            DialogBox.message="Giao d\u1ecbch th\u00e0nh c\u00f4ng";
                        }
                        else
                        {
                            Game2.bagFullTimer=8;
                        }
                    }
                }
                quantityMode=false;
            }
            break;
            case -4:
            case -1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM6:
            {
                // Wraps past the maximum: with maxQuantity 3, quantity 3 goes to 1.
                quantity++;
                if (quantity > maxQuantity)
                {
                    quantity = 1;
                }
            }
            break;
            case -3:
            case -2:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM8:
            {
                // Wraps below 1: quantity 1 goes to maxQuantity.
                quantity--;
                if (quantity < 1)
                {
                    quantity = maxQuantity;
                }
            }
            break;
        }
    }
    public void keyReleased(final int keyCode)
    {

    }
    public void onTick(final int dt)
    {

    }
    public void close()
    {
        // Clears the modal flag before releasing the images and emptying the stock table; the next
        // open() rebuilds all three.
        Game.game2.modal=false;
        releaseFixedImages();
        releaseItemImages();
        clearItems();
    }
}
