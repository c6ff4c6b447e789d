/*
 * Runs a modal crafting screen: the player picks an equipment category (row) and a variant
 * (column), sees a randomly rolled result item with two derived ingredients, and can craft it for
 * gold. open loads images and rolls the first recipe, paint redraws the panel each frame, and
 * keyPressed sends input to the menu, the confirmation dialog or the result popup depending on the
 * confirming and synthesizing flags. Confirming starts a countdown in progressTicks that
 * drawProgress advances once per paint. When it reaches zero, the ingredients and gold are taken,
 * the result goes to the inventory, and the tooltip popup stays up until a key rerolls the recipe.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SynthesisScreen
  implements GameScreen
{
  /**
   * Only state 0 is handled by paint and keyPressed, so any other value draws nothing and ignores
   * input.
   */
  private byte state = 0;
  private final byte NONE = 0;

  private int itemCol = 0;
  /**
   * Bounds for the wrap-around navigation in handleMenuKey. The nine rows match the nine labels in
   * drawItemSelector and the ItemImg_ strip loaded per row.
   */
  private int colCount = 7;
  private int itemRow = 0;
  private int rowCount = 9;

  /**
   * True from the end of the crafting countdown until the next key press. While set, drawInfo
   * shows the result popup and menu keys are skipped.
   */
  private boolean synthesizing = false;
  /**
   * While true, paint overlays the confirmation dialog and keyPressed routes keys to
   * handleConfirmKey.
   */
  public boolean confirming = false;
  private boolean canSynth = false;
  private boolean confirmSelected = true;

  /**
   * Slot 0 is the result and slots 1 and 2 are the ingredients, all rebuilt by setupRecipe. Most
   * drawing code reads these slots without a null check, so they must be filled before paint runs.
   */
  private Item[] batches = new Item[3];

  int centerX = Game.centerX;
  int centerY = Game.centerY;
  int panelWidth = 176;
  int panelHeight = 208;
  /**
   * Top-left of the 176x208 panel, centered on the screen: originX is centerX - 88 and originY is
   * centerY - 104.
   */
  int originX = this.centerX - (this.panelWidth >> 1);
  int originY = this.centerY - (this.panelHeight >> 1);

  /**
   * Counts paints left in the crafting animation. Any value above zero blocks all key input.
   */
  private int progressTicks = 0;
  private int progressDuration = 20;
  
  /**
   * Cycles 0, 1, 2 and is advanced only in drawItemSelector, once per paint. The other arrow
   * drawing in the same frame reuses that value, so all the arrows pulse together.
   */
  private int blinkOffset = 0;
  private Image leftImage = null;
  private Image rightImage = null;

  public void onEnter() {
  }

  /**
   * Rebuilds the three batches for the selected row and column. Slot 0 is the result item. Slots 1
   * and 2 are derived from it through createRecipeMaterial with parts 1 and 2, and are used as the
   * two ingredients. This overwrites any previous recipe, and the bonus roll is random, so calling
   * it again gives a different result.
   */
  void setupRecipe(int row, int col) {
    int bonusCount = 0;
    int amount = 1;
    // A roll under 70 gives 2 bonuses, 70 to 94 gives 3, and 95 to 99 gives 4. These bands match
    // the 70/25/5 percentages that drawRatio shows.
    int roll = GfxUtil.random(100);
    if (roll < 70) bonusCount = 2;
    else if (roll < 95) bonusCount = 3;
    else if (roll < 100) bonusCount = 4;
    int[] rolledAttrs = Game2.instance.itemManager.rollBonusIndices(bonusCount);

    this.batches[0] = null;
    // The result is always one piece, of rarity bonusCount. Its tooltip must be filled before
    // paint, because drawResultName and drawInfo read the shared tooltipLines and tooltipColors.
    this.batches[0] = Game2.instance.itemManager.newItem(row, col, amount, bonusCount, rolledAttrs);
    Game2.instance.itemManager.fillTooltip(this.batches[0]);
    this.batches[1] = Game2.instance.itemManager.createRecipeMaterial(this.batches[0], 1);
    this.batches[2] = Game2.instance.itemManager.createRecipeMaterial(this.batches[0], 2);
  }

  /**
   * Drops all three recipe slots so close leaves no stale items behind.
   */
  void clearBatches() {
    for (int i = 0; i < this.batches.length; i++)
      if (this.batches[i] != null)
        this.batches[i] = null;
  }

  /**
   * drawInfo and drawConfirmDialog run after drawPanel has undone its translation, so they can use
   * screen-centered coordinates. The confirmation dialog is drawn last so it sits above the result
   * popup.
   */
  public void paint() {
    switch (this.state) {
    case 0:
      drawPanel();
      drawInfo(this.batches, 0);
      if (this.confirming) {
        drawConfirmDialog(this.confirmSelected);
      }
      DialogBox.update();
    }
  }

  private void drawPanel()
  {
    // Everything up to the matching reverse translate is drawn relative to the panel's top-left
    // corner. Skipping the reverse would shift every later drawing in the frame.
    Game.graphics.translate(this.originX, this.originY);
    GfxUtil.setColor(2962750);
    GfxUtil.fillRect(0, 0, this.panelWidth, this.panelHeight);

    DialogBox.drawBox(13816530, 0, 0, 0, this.panelWidth, this.panelHeight);

    int titleWidth = 6 * Game.charWidth;
    int titleHeight = Game.lineHeight;
    int titleX = 3;
    int titleY = 3;
    int boxWidth = titleWidth + 6;
    int boxHeight = titleHeight + 6;
    int centerX = titleX + boxWidth / 2;
    int titleRowY = titleY + 3;

    GfxUtil.setColor(5662069);
    GfxUtil.fillRect(titleX, titleY, boxWidth, boxHeight);
    DialogBox.drawBox(11325358, 75779, titleX, titleY, boxWidth, boxHeight);

    drawItemSelector(this.itemRow, centerX, titleRowY);

    GfxUtil.setColor(16443253);
    // The price of the result is shown as a cost, right-aligned against the panel's inner right
    // edge.
    Game.graphics.drawString("-" + Game2.instance.itemManager.getPrice(this.batches[0]) + "Va\u0300ng", this.panelWidth - 3, titleY, Graphics.RIGHT | Graphics.TOP);

    int imgWidth = 32;
    int imgHeight = 32;
    int listX = titleX;
    int listY = titleRowY + titleHeight;
    int listWidth = this.panelWidth - 6;
    // The list leaves room for two text lines plus margins. The two buttons and the ratio box are
    // placed against its bottom edge.
    int listHeight = this.panelHeight - 6 - 6 - 2 * Game.lineHeight;

    int buttonWidth = Game.font.stringWidth("合成") + 6;
    int buttonHeight = Game.lineHeight + 6;

    GfxUtil.setColor(5662069);
    GfxUtil.fillRect(titleX, listY + listHeight - 3, buttonWidth, buttonHeight);
    DialogBox.drawBox(11325358, 75779, titleX, listY + listHeight - 3, buttonWidth, buttonHeight);
    GfxUtil.setColor(16777215);
    Game.graphics.drawString("合成", titleX + 3, listY + listHeight - 3 + 3, 0);

    buttonWidth = Game.font.stringWidth("取消") + 6;
    buttonHeight = Game.lineHeight + 6;
    GfxUtil.setColor(5662069);
    GfxUtil.fillRect(this.panelWidth - 3 - buttonWidth, listY + listHeight - 3, buttonWidth, buttonHeight);
    DialogBox.drawBox(11325358, 75779, this.panelWidth - 3 - buttonWidth, listY + listHeight - 3, buttonWidth, buttonHeight);
    GfxUtil.setColor(16777215);
    Game.graphics.drawString("取消", this.panelWidth - 3 - buttonWidth + 3, listY + listHeight - 3 + 3, 0);

    GfxUtil.setColor(5662069);
    GfxUtil.fillRect(listX, listY, listWidth, listHeight);
    DialogBox.drawBox(11325358, 75779, listX, listY, listWidth, listHeight);

    int contentLeft = listX;
    int contentTop = listY;
    int contentWidth = listWidth;
    int sectionHeight = 0;
    // The ingredient strip is tall enough for a 32-pixel icon plus a name line above it and a
    // quantity line below it, plus 6 pixels of padding.
    sectionHeight = imgHeight + Game.lineHeight + Game.lineHeight + 6;
    drawIngredients(contentLeft, contentTop, contentWidth, sectionHeight);
    drawResultName(contentLeft + 5 + 5, contentTop + sectionHeight, contentWidth - 5 - 5, Game.lineHeight + Game.lineHeight + 5 + 5);

    // Drawn after the ingredients so the brightening patch covers the result icon while the
    // countdown runs.
    drawProgress(contentLeft, contentTop, contentWidth, sectionHeight);

    int ratioHeight = 2 * Game.lineHeight + 6 + 4 + 3;
    drawRatio(titleX, listY + listHeight - ratioHeight, contentWidth, ratioHeight);

    Game.graphics.translate(-this.originX, -this.originY);
  }

  /**
   * Draws the category label for the row with blinking left and right arrows that hint at
   * left/right navigation.
   */
  private void drawItemSelector(int index, int x, int y)
  {
    String[] names = {
      "合成剑", 
      "Tổng hợp các mũ bảo hiểm", 
      "合成衣甲", 
      "合成腰带", 
      "合成裤腿", 
      "合成鞋", 
      "合成手套", 
      "合成项链", 
      "合成戒指" };

    GfxUtil.setColor(16777215);
    Game.graphics.drawString(names[index], x, y, Graphics.HCENTER | Graphics.TOP);

    // The only place blinkOffset changes. drawIngredients and drawConfirmDialog read the value set
    // here in the same frame.
    this.blinkOffset += 1; this.blinkOffset %= 3;

    // The arrows sit just outside the label's half-width and move outward by blinkOffset, from 0
    // to 2 pixels.
    int leftX = x - Game.font.stringWidth(names[index]) / 2 - this.blinkOffset - 0;
    int rightX = x + Game.font.stringWidth(names[index]) / 2 + this.blinkOffset + 0;

    int arrowY = y;
    GfxUtil.setColor(65535);
    Game.graphics.drawString("<", leftX, arrowY, Graphics.RIGHT | Graphics.TOP);
    Game.graphics.drawString(">", rightX, arrowY, 0);
  }

  private void drawIngredients(int rectX, int rectY, int rectWidth, int rectHeight)
  {
    DialogBox.drawBox(11325358, 75779, rectX, rectY, rectWidth, rectHeight);

    int imgWidth = 32;
    int imgHeight = 32;
    // Three 32-pixel icons with four equal gaps. With the 170-pixel list width the gap is (170 -
    // 96) / 4 = 18, so the icons start at 18, 68 and 118 from the strip's left edge.
    int spacing = (rectWidth - 3 * imgWidth) / 4;

    int baseY = rectHeight / 2;

    int leftX = rectX + spacing;
    int centerX = leftX + imgWidth + spacing;
    int rightX = centerX + spacing + imgWidth;

    int baseYLeft = baseY - imgHeight / 2;
    // The row's image is a horizontal strip of 32-pixel frames. The result's index selects the
    // frame at x = 32 * index.
    GfxUtil.drawRegion(this.leftImage, leftX, rectY + baseYLeft, imgWidth, imgHeight, imgWidth * this.batches[0].index, 0, 0);
    DialogBox.drawBox(65524, 65524, leftX - 2, rectY + baseYLeft - 2, imgWidth + 3, imgHeight + 3);
    int textX = leftX + imgWidth / 2 - Game.charWidth / 2;

    // The up and down arrows around the result icon pulse with blinkOffset and hint that up/down
    // keys change the column.
    int topY = rectY + baseYLeft - this.blinkOffset - 0;
    int bottomY = rectY + baseYLeft + imgHeight + this.blinkOffset + 0;

    GfxUtil.setColor(65535);
    Game.graphics.drawString("^", textX, topY, Graphics.LEFT | Graphics.BOTTOM);
    Game.graphics.drawString("v", textX, bottomY, 0);

    int baseYRight = baseY - imgHeight / 2;
    GfxUtil.drawRegion(this.rightImage, centerX, rectY + baseYRight, imgWidth, imgHeight, imgWidth * this.batches[1].index, 0, 0);
    String name = Game2.instance.itemManager.getDisplayName(this.batches[1]);
    int textWidth = Game.font.stringWidth(name);
    int containerX = centerX + imgWidth / 2 - textWidth / 2;

    int containerY = rectY + baseYRight - 0;
    int numberY = rectY + baseYRight + imgHeight + 0;

    GfxUtil.setColor(65535);
    Game.graphics.drawString(name, containerX, containerY, Graphics.LEFT | Graphics.BOTTOM);

    // Each ingredient shows its name above the icon and its required amount centered below it.
    String quantity = this.batches[1].amount + "个";
    int quantityWidth = Game.font.stringWidth(quantity);
    int quantityX = centerX + imgWidth / 2 - quantityWidth / 2;
    Game.graphics.drawString(quantity, quantityX, numberY, 0);

    baseYRight = baseY - imgHeight / 2;
    GfxUtil.drawRegion(this.rightImage, rightX, rectY + baseYRight, imgWidth, imgHeight, imgWidth * this.batches[2].index, 0, 0);
    name = Game2.instance.itemManager.getDisplayName(this.batches[2]);
    textWidth = Game.font.stringWidth(name);
    containerX = rightX + imgWidth / 2 - textWidth / 2;
    containerY = rectY + baseYRight - 0;
    numberY = rectY + baseYRight + imgHeight + 0;
    GfxUtil.setColor(65535);
    Game.graphics.drawString(name, containerX, containerY, Graphics.LEFT | Graphics.BOTTOM);
    quantity = this.batches[2].amount + "个";
    quantityWidth = Game.font.stringWidth(quantity);
    quantityX = rightX + imgWidth / 2 - quantityWidth / 2;
    Game.graphics.drawString(quantity, quantityX, numberY, 0);
  }

  /**
   * Reads tooltipLines and tooltipColors from the item manager. These only describe the result
   * because setupRecipe fills the tooltip for batches[0].
   */
  private void drawResultName(int x, int y, int width, int height)
  {
    StringBuffer title = new StringBuffer("合成：[").append(Game2.instance.itemManager.getItemName(this.batches[0])).append("]");
    String resultName = title.toString();

    GfxUtil.setColor(16777215);
    Game.graphics.drawString(resultName, x, y, 0);

    int secondLineY = y + Game.lineHeight;
    GfxUtil.setColor(Game2.instance.itemManager.tooltipColors[1]);
    Game.graphics.drawString(Game2.instance.itemManager.tooltipLines[1], x - 0 - 6, secondLineY, 0);

    int centerX = x + width / 2;
    GfxUtil.setColor(Game2.instance.itemManager.tooltipColors[2]);
    Game.graphics.drawString(Game2.instance.itemManager.tooltipLines[2], centerX + 1, secondLineY, 0);
  }

  /**
   * Runs once per paint while progressTicks is positive, so crafting lasts progressDuration
   * frames, which is 20 by default. The inventory and gold changes happen inside this drawing
   * call.
   */
  private void drawProgress(int rectX, int rectY, int rectWidth, int rectHeight) {
    if (this.progressTicks > 0) {
      int imgWidth = 32;
      int imgHeight = 32;
      int spacing = (rectWidth - 3 * imgWidth) / 4;

      int baseY = rectHeight / 2;

      int leftX = rectX + spacing;

      int patchY = rectY + baseY - imgHeight / 2;

      // The patch brightens as the count falls. The first frame, at ticks 20, uses 250, and the
      // last, at ticks 1, uses 60.
      int brightVal = 50 + this.progressTicks * 10;
      Game.drawGradient(leftX, patchY, imgWidth, imgHeight, 0, 0, brightVal / 2, brightVal, brightVal, 5, 1);

      String text = "合成中...";
      int textWidth = Game.font.stringWidth(text);
      int textHeight = Game.lineHeight;
      // Uses panel-relative coordinates because drawPanel's translation is still active here.
      int textX = this.panelWidth / 2 - textWidth / 2;
      int textY = this.panelHeight / 2 - textHeight / 2;

      int pad = 10;
      int boxX = textX - pad;
      int boxY = textY - pad / 2;
      int boxWidth = textWidth + pad * 2;
      int boxHeight = textHeight + pad;

      GfxUtil.drawTiled(Game2.instance.panelImages[0], boxX, boxY, boxWidth, boxHeight);
      DialogBox.drawBox(4820878, 464661, boxX, boxY, boxWidth, boxHeight);

      Game.graphics.setColor(16777215);
      Game.graphics.drawString(text, textX, textY, 0);

      this.progressTicks -= 1;

      // Completion is applied exactly once, on the frame the count reaches zero. Setting
      // synthesizing here makes paint show the result popup and makes the next key press reroll
      // the recipe.
      if (this.progressTicks == 0) {
        this.synthesizing = true;
        Game2.instance.itemManager.removeItem(this.batches[1]);
        Game2.instance.itemManager.removeItem(this.batches[2]);
        Game2.instance.hero.addGold(-Game2.instance.itemManager.getPrice(this.batches[0]));
        Game2.instance.itemManager.addToInventory(this.batches[0]);
        DialogBox.timer = 8;
        DialogBox.message = "合成成功！";
      }
    }
  }

  /**
   * Only list[index] is tested for null. The lines drawn are the shared tooltip, so this relies on
   * setupRecipe having filled it for the same item.
   */
  private void drawInfo(Item[] list, int index)
  {
    if (!this.synthesizing) return;

    int popupWidth = 8 * Game.charWidth + 10;
    // The popup is 8 characters wide plus a 10-pixel margin, and grows by one line height for each
    // tooltip entry.
    int popupHeight = Game.lineHeight * Game2.instance.itemManager.tooltipLines.length + 10;

    int popupX = this.centerX - popupWidth / 2;
    int popupY = this.centerY - popupHeight / 2;

    GfxUtil.drawTiled(Game2.instance.panelImages[0], popupX, popupY, popupWidth, popupHeight);
    DialogBox.drawBox(4820878, 464661, popupX, popupY, popupWidth, popupHeight);

    if (list[index] != null) {
      for (int i = 0; i < Game2.instance.itemManager.tooltipLines.length; i++) {
        GfxUtil.setColor(Game2.instance.itemManager.tooltipColors[i]);

        if (i == 3) {
          Game.drawColoredText(Game2.instance.itemManager.tooltipColors[i], Game2.instance.itemManager.tooltipLines[i], popupX + 5, popupY + 5 + i * Game.lineHeight, popupX + popupWidth - 5, 0);
        } else {
          Game.graphics.drawString(Game2.instance.itemManager.tooltipLines[i], popupX + 5, popupY + 5 + i * Game.lineHeight, 0);
        }
      }
    }
    else
    {
      GfxUtil.setColor(16777215);
      Game.graphics.drawString("Không có thông tin", popupX + 5, popupY + 5, 0);
    }
  }

  private void drawRatio(int x, int y, int width, int height)
  {
    DialogBox.drawBox(11325358, 75779, x, y, width, height);
    String labelText = "Tỷ lệ tổng hợp:";
    GfxUtil.setColor(16777215);
    Game.graphics.drawString(labelText, x + 5, y + 3, 0);

    int gradientStartX = x + 3;
    int gradientStartY = y + 3 + Game.lineHeight;
    // Three equal cells share the box width minus 6. For a 170-pixel width each cell is 54 pixels.
    int gradientWidth = (width - 6) / 3;
    int gradientHeight = Game.lineHeight + 6 + 1;

    // Each row holds a percentage followed by three gradient arguments. The percentages match the
    // bonus-count bands rolled in setupRecipe.
    int[][] ratios = {
      { 70, 0, 75, 166 }, 
      { 25, 115, 0, 166 }, 
      { 5, 174, 56, 0 } 
    };

    int pad = 3;
    int innerWidth = gradientWidth - pad * 2;
    int innerHeight = gradientHeight - pad * 2 + 1;

    for (int i = 0; i < ratios.length; i++) {
      DialogBox.drawBox(11325358, 75779, gradientStartX + i * gradientWidth, gradientStartY, gradientWidth, gradientHeight);
      Game.drawGradient(gradientStartX + i * gradientWidth + pad, gradientStartY + pad, innerWidth, innerHeight, 1, 0, ratios[i][1], ratios[i][2], ratios[i][3], 15, 1);
      GfxUtil.setColor(16777215);
      Game.graphics.drawString(ratios[i][0] + "%", 
        gradientStartX + i * gradientWidth + pad + innerWidth / 2, 
        gradientStartY + pad, Graphics.HCENTER | Graphics.TOP);
    }
  }

  /**
   * Only the currently selected choice is shown on the second line, flanked by arrows. Toggling in
   * handleConfirmKey swaps the text instead of moving a cursor.
   */
  private void drawConfirmDialog(boolean okSelected)
  {
    String prompt = "Cho du\u0300 t\u00f4\u0309nh h\u00f4\u0323p";
    String okText = "Ok";
    String cancelText = "Hu\u0309y";

    String[] lines = new String[2];
    lines[0] = prompt;
    lines[1] = okSelected ? okText : cancelText;

    // The box is sized to the prompt's width alone, so the choice text must not be wider than the
    // prompt.
    int dialogWidth = Game.font.stringWidth(lines[0]);
    int dialogHeight = Game.lineHeight * lines.length;

    int boxWidth = dialogWidth + 5 * 2;
    int boxHeight = dialogHeight + 5 * 2;
    int boxX = this.centerX - boxWidth / 2;
    int boxY = this.centerY - boxHeight / 2;

    GfxUtil.drawTiled(Game2.instance.panelImages[0], boxX, boxY, boxWidth, boxHeight);
    DialogBox.drawBox(4820878, 464661, boxX, boxY, boxWidth, boxHeight);

    GfxUtil.setColor(16777215);
    for (int i = 0; i < lines.length; i++) {
      int textX = this.centerX;
      int textY = this.centerY - Game.lineHeight + i * Game.lineHeight;
      Game.graphics.drawString(lines[i], textX, textY, Graphics.HCENTER | Graphics.TOP);
    }

    // Arrows sit 5 pixels outside the choice text plus the blink offset set earlier in this frame
    // by drawItemSelector.
    int leftX = this.centerX - Game.font.stringWidth(lines[1]) / 2 - this.blinkOffset - 5;
    int rightX = this.centerX + Game.font.stringWidth(lines[1]) / 2 + this.blinkOffset + 5;
    int arrowY = this.centerY - Game.lineHeight + 1 * Game.lineHeight;
    GfxUtil.setColor(65535);
    Game.graphics.drawString("<", leftX, arrowY, Graphics.RIGHT | Graphics.TOP);
    Game.graphics.drawString(">", rightX, arrowY, 0);
  }

  /**
   * Sets the game modal, returns to the first row and column, and clears any earlier result or
   * affordability state before loading images and rolling a recipe.
   */
  public void open() {
    Game.game2.modal = true;
    this.state = 0;
    this.itemRow = 0;
    this.itemCol = 0;
    this.synthesizing = false;
    this.canSynth = false;
    loadImages(this.itemRow);
    setupRecipe(this.itemRow, this.itemCol);
  }

  private void loadImages(int itemRow) {
    this.leftImage = null;
    // leftImage is cleared just above, so it is reloaded for the given row on every call.
    // rightImage, the shared ingredient strip, loads only when absent, that is after
    // releaseImages.
    if (this.leftImage == null) this.leftImage = GfxUtil.loadImage(new StringBuffer().append("ItemImg_").append(itemRow).toString());
    if (this.rightImage == null) this.rightImage = GfxUtil.loadImage("ItemImg_" + 10);
  }

  /**
   * Drops both image references and asks for garbage collection. loadImages must run again before
   * the next paint.
   */
  private void releaseImages() {
    if (this.leftImage != null) this.leftImage = null;
    if (this.rightImage != null) this.rightImage = null;
    System.gc();
  }

  public void keyPressed(int key) {
    // Input is ignored for the whole crafting countdown, and also while a previous key is still
    // latched.
    if (this.progressTicks > 0) return;
    if (Game.keyLatched) return;
    switch (this.state) {
    case 0:
      if (!this.synthesizing) {
        if (this.confirming)
          handleConfirmKey(key);
        else {
          handleMenuKey(key);
        }
      }
      // Runs after the branch above on every key. It only acts when synthesizing is already true,
      // so a key that starts nothing in the menu or dialog does not reach it.
      handleResultKey(key);
    }
    // Any nonzero key latches input, so further presses are dropped until Game.keyLatched is
    // cleared.
    if ((key != 0) && (!Game.keyLatched))
      Game.keyLatched = true; 
  }

  /**
   * Any nonzero key dismisses the result popup and rolls a new recipe for the same row and column,
   * because the crafted result has been handed to the inventory.
   */
  private void handleResultKey(int key) {
    if ((key != 0) && (this.synthesizing)) {
      this.synthesizing = (!this.synthesizing);
      setupRecipe(this.itemRow, this.itemCol);
    }
  }

  public void handleMenuKey(int key)
  {
    if (this.confirming) return;
    switch (key) {
    case -7:
    case Canvas.KEY_POUND:
      Game2.instance.activeMenu = 0;
      close();
      break;
    case -6:
    case -5:
    case Canvas.KEY_NUM5:
      // Checks run in order: gold, inventory space for the result, then the stock of each
      // ingredient. The first failure shows its message, and only when all pass does the
      // confirmation dialog open.
      this.canSynth = canAfford(this.batches[0]);
      if (this.canSynth) {
        if (Game2.instance.itemManager.isInventoryFull(this.batches[0])) {
          DialogBox.timer = 8;
          DialogBox.message = "Ba lô đầy đủ";
          this.confirming = false;
        } else if (!Game2.instance.itemManager.hasStock(this.batches[1])) {
          DialogBox.timer = 8;
          DialogBox.message = new StringBuffer().append(Game2.instance.itemManager.getDisplayName(this.batches[1])).append(" Không đầy đủ").toString();
        } else if (!Game2.instance.itemManager.hasStock(this.batches[2])) {
          DialogBox.timer = 8;
          DialogBox.message = new StringBuffer().append(Game2.instance.itemManager.getDisplayName(this.batches[2])).append(" Không đầy đủ").toString();
        } else {
          this.confirming = true;
        }

      }
      else {
        DialogBox.timer = 8;
        DialogBox.message = "Không đủ tiền"; this.confirming = false;
      }
      break;
    case -4:
    case Canvas.KEY_NUM6:
      // Wraps around: from row 8 the next row is 0. Changing row reloads the row image and resets
      // the column to 0.
      this.itemRow += 1; this.itemRow = (this.itemRow + this.rowCount) % this.rowCount;
      loadImages(this.itemRow);
      this.itemCol = 0;
      setupRecipe(this.itemRow, this.itemCol);
      break;
    case -3:
    case Canvas.KEY_NUM4:
      // Adding rowCount before the modulo keeps the result non-negative: from 0, (-1 + 9) % 9
      // gives 8.
      this.itemRow -= 1; this.itemRow = (this.itemRow + this.rowCount) % this.rowCount;
      loadImages(this.itemRow);
      this.itemCol = 0;
      setupRecipe(this.itemRow, this.itemCol);
      break;
    case -2:
    case Canvas.KEY_NUM8:
      // Column changes keep the row image and only reroll the recipe. The column wraps across 0 to
      // 6.
      this.itemCol += 1; this.itemCol = (this.itemCol + this.colCount) % this.colCount;
      setupRecipe(this.itemRow, this.itemCol);
      break;
    case -1:
    case Canvas.KEY_NUM2:
      this.itemCol -= 1; this.itemCol = (this.itemCol + this.colCount) % this.colCount;
      setupRecipe(this.itemRow, this.itemCol);
    }
  }

  /**
   * A null item counts as unaffordable. Otherwise the hero's gold must be at least the item's
   * price.
   */
  public boolean canAfford(Item item)
  {
    return (item != null) && (Game2.instance.hero.gold >= Game2.instance.itemManager.getPrice(item));
  }

  /**
   * Every exit path resets confirmSelected to true, so each new dialog opens with the OK choice.
   */
  public void handleConfirmKey(int key) {
    switch (key) {
    case -7:
    case Canvas.KEY_POUND:
      this.confirmSelected = true;
      this.confirming = false;
      break;
    case -6:
    case -5:
    case Canvas.KEY_NUM5:
      // Choosing OK only starts the countdown. Ingredients and gold are taken later by
      // drawProgress when the count reaches zero.
      if (this.confirmSelected) {
        this.progressTicks = this.progressDuration;
      }
      this.confirming = false;
      this.confirmSelected = true;
      break;
    case -4:
    case -3:
    case -2:
    case -1:
    case Canvas.KEY_NUM2:
    case Canvas.KEY_NUM4:
    case Canvas.KEY_NUM6:
    case Canvas.KEY_NUM8:
      // All direction keys toggle between the two choices, since there are exactly two.
      this.confirmSelected = (!this.confirmSelected);
    }
  }

  public void onKeyRepeat(int key)
  {
  }

  public void onKeyHeld(int key)
  {
  }

  /**
   * Releases the modal flag, the images and the recipe slots. open must be called again before
   * this screen paints.
   */
  public void close() {
    Game.game2.modal = false;
    releaseImages();
    clearBatches();
  }
}
