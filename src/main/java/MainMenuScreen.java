/*
 * Runs a menu screen as a state machine keyed on screenState: keyPressed sends each key to the
 * handler for the current state, and each handler changes selection indices or the state. paint
 * draws the current state, and while a wipe runs it ends the screen by calling leaveMenu with
 * Game2's nextScreen. open loads the ten menu images and the translucency tile, sets up the wipe
 * and starts music; close drops those references and releases the music, so open must run before
 * paint uses any image. Help pages are pre-rendered into an offscreen image by prepareTextPanel
 * whenever the page changes, and paint only draws that image. Credits pages come from a fixed
 * table indexed by the static one-based creditPage.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuScreen implements GameScreen 
{
	/**
	 * Filled by open from images named imgMenu0 to imgMenu9; paint uses index 0 as the background,
	 * 1, 2 and 9 for the intro, 5 and 6 as strips of six menu frames, and 7 for the icon above the
	 * selection.
	 */
	Image[] menuImages = new Image[10];
	Image backgroundImage = null;
	/**
	 * One-element array holding the tile that tileImage and GfxUtil.drawTiled repeat behind the
	 * help, sound and credits panels.
	 */
	public Image[] translucentImages = new Image[1];
	public int frame = 1;
	public int selectedSlot;
	public int slotCount;
	public int pendingAction;
	public int lastAction;
	public int scrollOffset;
	public int highlightIndex;
	public int rowCount;
	/**
	 * Starts at -1, which matches no case in keyPressed or paint, so nothing is handled or drawn
	 * until open sets STATE_INTRO.
	 */
	public byte screenState = -1;
	public final byte STATE_INTRO = 0;
	public final byte STATE_MENU = 1;
	public final byte STATE_CONFIRM = 2;
	public final byte STATE_MESSAGE = 3;
	public final byte STATE_SOUND = 4;
	public final byte STATE_HELP = 5;
	public final byte STATE_CREDITS = 6;
	public final byte STATE_EXIT = 7;
	/**
	 * Render target for the current help page; rebuilt by prepareTextPanel and set to null when
	 * help is left with -7.
	 */
	Image offscreenImage = null;
	Graphics offscreenGraphics = null;
	/**
	 * Selected main-menu item, kept within 0..5 by the wrap arithmetic in handleMenuKey.
	 */
	int menuIndex = 0;
	/**
	 * Confirm choice: 0 starts the wipe that deletes the save, 1 returns to the menu; it is set to
	 * 1 on each entry and exit so the prompt opens on the second option.
	 */
	int optionIndex = 1;
	/**
	 * Zero-based index into Game2.pages for the help page shown.
	 */
	int textIndex = 0;
	int dialogChoice = 0;
	int xOffset = 10;
	int yOffset = 10;
	int dismissKey = -5;
	int cursorPhase = 0;
	/**
	 * Intro slide position, raised by 10 each intro frame until it passes the image height plus 5;
	 * open does not reset it.
	 */
	int slideY = 0;
	int anchorFlags;
	/**
	 * Confirm dialog bounds, recomputed on every paint of STATE_CONFIRM.
	 */
	int dialogX = 0;
	int dialogY = 0;
	int dialogWidth = 0;
	int dialogHeight = 0;
	/**
	 * Static and one-based, so the page survives across instances; handleCreditsKey keeps it
	 * within 1..creditLines.length and paint subtracts 1 to index creditLines.
	 */
	public static int creditPage = 1;
	/**
	 * Five pages of six lines each; paint sizes the credits panel from the length of the current
	 * row.
	 */
	private String[][] creditLines;
	
	public MainMenuScreen() 
	{
		// Bottom-left anchor for the sliding intro image, so its bottom edge sits at slideY and
		// the image moves down into view as slideY grows.
		this.anchorFlags = Graphics.LEFT | Graphics.BOTTOM;
		this.creditLines = new String[][] 
		{
			{"Nhà xuất bản", "-------------------------", "Example Publishing", "Li\u00ean h\u1ec7 ng\u01b0\u01a1\u0300i vh", "Dịch vụ khách hàng Điện thoại:", "0900000000"}, 
			{"Nhà xuất bản", "-------------------------", "Dịch vụ khách hàng E-mail:", "support@mail.example", "", ""}, 
			{"Nhà phát triển", "-------------------------", "Example Studio", "Tư vấn công nghệ", "[Example Software", "Co, Ltd]"}, 
			{"Nhà phát triển", "-------------------------", "Wapsite", "www.developer.example", "Email khách hàng", "service@mail.example"}, 
			{"Nhà phát triển", "-------------------------", "Dv kha\u0301c ha\u0300ng qua \u0111t", "0000-", "00000000-000", ""}
		};
	}

	/**
	 * Resets the dialog state and closes any menu held by Game2.instance before loading this
	 * screen's resources.
	 */
	public void open() 
	{
		Game.game2.imagesLoaded = true;
		DialogBox.reset();
		if (Game2.instance != null && Game2.instance.menu != null) 
		{
			Game2.instance.menu.close();
			if (Game2.instance.dialog != null) 
			{
				Game2.instance.dialog.prepare();
			}
		}
		this.screenState = STATE_INTRO;
		// Each slot is set to null before its load so the old image is released first.
		for (int i = 0; i < this.menuImages.length; i++) 
		{
			this.menuImages[i] = null;
			this.menuImages[i] = GfxUtil.loadImage(new StringBuffer().append("imgMenu").append(i).toString());
		}
		this.translucentImages[0] = null;
		this.translucentImages[0] = GfxUtil.loadImage("Translucency_3");
		// Sets up the wipe over a 240 by 320 area; startWipe later runs it, and paint checks
		// wipeInPhase to decide when to switch.
		Game.game2.setWipe(0, 0, 240, 320, -3, 3);
		Game.game2.music.load(2);
		Game.game2.music.play();
	}

	public void keyPressed(int keyCode) 
	{
		// While the key latch is set, no key reaches any state handler.
		if (Game.keyLatched) 
		{
			return;
		} 
		else 
		{
			// STATE_MESSAGE has no key handler: that state only runs its timer in paint.
			switch (this.screenState) 
			{
			case STATE_INTRO:
				// Only -5 leaves the intro; paint then moves to STATE_MENU once wipeInPhase(2, 4)
				// holds.
				if (keyCode == -5) 
				{
					Game.game2.startWipe();
				}
				break;
				
			case STATE_MENU:
				// Menu keys wait until wipeInPhase(4, 0) holds, the same check paint uses to stop
				// drawing the wipe, so input is ignored while the opening wipe is still settling.
				if (Game.game2.wipeInPhase(4, 0)) 
				{
					handleMenuKey(keyCode);
				}
				break;
				
			case STATE_CONFIRM:
				handleConfirmKey(keyCode);
				break;
				
			case STATE_SOUND:
				handleSoundKey(keyCode);
				break;
				
			case STATE_HELP:
				handleTextKey(keyCode);
				break;
				
			case STATE_CREDITS:
				handleCreditsKey(keyCode);
				break;
				
			case STATE_EXIT:
				handleExitKey(keyCode);
				break;
			}
			// Any nonzero key sets the key latch after it is dispatched, so every later call
			// returns at the top until the key's release clears it.
			if (keyCode != 0 && !Game.keyLatched) 
			{
				Game.keyLatched = true;
			}
		}
	}

	/**
	 * Codes -3, -1 and keys 2 and 4 step back; -4, -2 and keys 6 and 8 step forward; -6, -5 and
	 * key 5 act on the current item.
	 */
	public void handleMenuKey(int keyCode) 
	{
		int itemCount = 6;
		switch (keyCode) 
		{
		case -3:
		case -1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM4:
			this.menuIndex--;
			// Adding itemCount before the modulo keeps the index non-negative: from 0, (-1 + 6) %
			// 6 = 5, so the selection wraps to the last item.
			this.menuIndex = (this.menuIndex + itemCount) % itemCount;
			break;

		case -4:
		case -2:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM8:
			this.menuIndex++;
			this.menuIndex = (this.menuIndex + itemCount) % itemCount;
			break;

		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			switch (this.menuIndex) 
			{
			// The first two items act according to savedGames: with savedGames 0, item 0 starts the
			// wipe into a new game and item 1 shows a timed message; otherwise item 0 opens the
			// confirm prompt and item 1 starts the wipe into the saved game.
			case 0:
				if (Game.game2.savedGames == 0) 
				{
					Game.game2.startWipe();
				} 
				else 
				{
					this.screenState = STATE_CONFIRM;
					this.optionIndex = 1;
				}
				break;

			case 1:
				if (Game.game2.savedGames == 0) 
				{
					this.screenState = STATE_MESSAGE;
					DialogBox.timer = 8;
					DialogBox.message = "Không lưu trữ";
				} 
				else 
				{
					Game.game2.startWipe();
				}
				break;

			case 2:
				this.screenState = STATE_SOUND;
				break;

			case 3:
				// The panel must be rendered before the next paint, because paint for STATE_HELP
				// draws offscreenImage without building it.
				this.screenState = STATE_HELP;
				prepareTextPanel();
				break;

			case 4:
				this.screenState = STATE_CREDITS;
				break;

			case 5:
				this.screenState = STATE_EXIT;
				break;
			}
			break;
		}
	}

	/**
	 * The two options wrap like the menu: from 1, (2 + 2) % 2 = 0. Code -7 cancels to the menu.
	 */
	public void handleConfirmKey(int keyCode) 
	{
		int itemCount = 2;
		switch (keyCode) 
		{
		case -3:
		case -1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM4:
			this.optionIndex--;
			this.optionIndex = (this.optionIndex + itemCount) % itemCount;
			break;

		case -4:
		case -2:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM8:
			this.optionIndex++;
			this.optionIndex = (this.optionIndex + itemCount) % itemCount;
			break;

		case -7:
			this.screenState = STATE_MENU;
			this.optionIndex = 1;
			break;

		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			switch (this.optionIndex) 
			{
			// Starting the wipe here leads paint, still in STATE_CONFIRM, to delete the save and
			// zero savedGames before leaveMenu.
			case 0:
				Game.game2.startWipe();
				return;

			case 1:
				this.screenState = STATE_MENU;
				this.optionIndex = 1;
				return;
			default:
				return;
			}
		}
	}

	/**
	 * With two entries, both directions toggle soundOption: from 0, (-1 + 2) % 2 = 1. Code -7
	 * returns to the menu and keeps the chosen option.
	 */
	public void handleSoundKey(int keyCode) 
	{
		int itemCount = 2;
		switch (keyCode) 
		{
		case -3:
		case -1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM4:
			Game.game2.soundOption--;
			Game.game2.soundOption = (Game.game2.soundOption + itemCount) % itemCount;
			Game.game2.applySoundOption();
			Game.game2.music.rewind();
			switch (Game.game2.soundOption) 
			{
			case 0:
				Game.game2.music.play();
				break;

			case 1:
				Game.game2.music.stop();
				break;
			}
			break;

		case -4:
		case -2:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM8:
			Game.game2.soundOption++;
			Game.game2.soundOption = (Game.game2.soundOption + itemCount) % itemCount;
			Game.game2.applySoundOption();
			Game.game2.music.rewind();
			switch (Game.game2.soundOption) 
			{
			case 0:
				Game.game2.music.play();
				break;

			case 1:
				Game.game2.music.stop();
				// Selection wraps between the two entries, so moving down from 1 returns to 0; the
				// music takes the new option, rewinds, and plays or stops for the chosen entry.
				break;
			}
			break;

		case -7:
			this.screenState = STATE_MENU;
			break;
		}
	}

	/**
	 * Only -4, -3 and keys 4 and 6 turn pages, wrapping over Game2.pages.length, and each turn
	 * re-renders the offscreen panel for the new page.
	 */
	public void handleTextKey(int keyCode) 
	{
		int pageCount = Game2.pages.length;
		switch (keyCode) 
		{
		case -4:
		case Canvas.KEY_NUM6:
			this.textIndex++;
			this.textIndex = (this.textIndex + pageCount) % pageCount;
			prepareTextPanel();
			break;

		case -3:
		case Canvas.KEY_NUM4:
			this.textIndex--;
			this.textIndex = (this.textIndex + pageCount) % pageCount;
			prepareTextPanel();
			break;

		case -7:
			// Releases the pre-rendered page; prepareTextPanel creates a new one when help is
			// entered again.
			this.offscreenImage = null;
			this.screenState = STATE_MENU;
			break;
		}
	}

	/**
	 * -6 clears Game2's running flag; -7 returns to the menu and also resets creditPage to 1.
	 */
	public void handleExitKey(int keyCode) 
	{
		switch (keyCode) 
		{
		case -6:
			Game.game2.running = false;
			break;

		case -7:
			creditPage = 1;
			this.screenState = STATE_MENU;
			break;
		}
	}

	/**
	 * Wraps the one-based page without a modulo: stepping back from 1 goes to pageCount, which is
	 * 5 here, and stepping forward from 5 returns to 1.
	 */
	public void handleCreditsKey(int keyCode) 
	{
		int pageCount = this.creditLines.length;
		switch (keyCode) 
		{
		case -7:
			creditPage = 1;
			this.screenState = STATE_MENU;
			break;

		case -3:
		case -1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM4:
			creditPage--;
			if (creditPage < 1) 
			{
				creditPage = pageCount;
			}
			break;

		case -4:
		case -2:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM8:
			creditPage++;
			if (creditPage > pageCount) 
			{
				creditPage = 1;
			}
			break;
		}
	}

	public void onKeyReleased(int keyCode) 
	{
	}

	public void onKeyHeld(int keyCode) 
	{
	}

	public void onShow() 
	{
	}

	/**
	 * Fills white 2 pixels larger on every side, then black over the inner area, leaving a 2-pixel
	 * white frame; right and bottom are edge coordinates, not sizes.
	 */
	void drawBorderedRect(int left, int top, int right, int bottom) 
	{
		Game.graphics.setColor(16777215);
		Game.graphics.fillRect(left - 2, top - 2, (right - left) + 4, (bottom - top) + 4);
		Game.graphics.setColor(0);
		Game.graphics.fillRect(left, top, right - left, bottom - top);
	}

	/**
	 * Gives the same 2-pixel white frame, but drawn inside the box given by x, y, width and
	 * height.
	 */
	void drawInsetBox(int x, int y, int width, int height) 
	{
		Game.graphics.setColor(16777215);
		Game.graphics.fillRect(x, y, width, height);
		Game.graphics.setColor(0);
		Game.graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
	}

	private void drawIntroScreen() 
	{
		Game.graphics.drawImage(this.menuImages[1], 0, 0, 0);
		Game.graphics.drawImage(this.menuImages[9], 5, this.slideY, this.anchorFlags);
		// Image 2 blinks: it is skipped on ticks divisible by 3, so it shows on two ticks out of
		// three.
		if (Game.tick % 3 != 0) 
		{
			Game.graphics.drawImage(this.menuImages[2], Game.centerX, (Game.screenHeight - this.menuImages[2].getHeight()) - 30, Graphics.TOP | Graphics.HCENTER);
		}
		// Stops once slideY reaches the image height plus 5; for a height of 100 it climbs 0, 10,
		// ... up to 110 and then stays.
		if (this.slideY < this.menuImages[9].getHeight() + 5) 
		{
			this.slideY += 10;
		}
	}

	/**
	 * Draws two 1-pixel white lines forming a plus sign inside a 16 by 16 square whose top-left
	 * corner is at (x, y).
	 */
	public void drawCrosshair(int x, int y) 
	{
		int size = 16;
		int length = 16;
		Game.graphics.setColor(16777215);
		Game.graphics.fillRect(x, y + (length / 2), size, 1);
		Game.graphics.fillRect(x + (size / 2), y, 1, length);
	}

	public void drawBackground() 
	{
		GfxUtil.drawImage(this.menuImages[0], 0, 0, 0);
	}

	public void drawMenuItems() 
	{
		// Image 5 holds six equal-width frames side by side; item i draws frame i at x = 80 + i *
		// (itemWidth + 1), and odd items sit 30 pixels lower, so the row zigzags.
		int itemWidth = this.menuImages[5].getWidth() / 6;
		int itemHeight = this.menuImages[5].getHeight();
		int baseX = 0 + 80;
		int baseY = 0 + 20;
		int xSpacing = 1;
		int ySpacing = 30;
		// Two animation frames for the icon above the selection; each row gives the source offset
		// in image 7 (columns 0 and 1), the clip size (2 and 3) and the shift from the item
		// position (4 and 5).
		int[][] iconOffsets = 
		{
			{0, 0, 14, 14, 0, 0},
			{14, 3, 14, 11, 1, 2}
		};
		for (int i = 0; i < 6; i++) 
		{
			int menuX = baseX + i * (itemWidth + xSpacing);
			int menuY = baseY + (i % 2 == 1 ? ySpacing : 0);
			GfxUtil.drawRegion(this.menuImages[5], menuX, menuY, itemWidth, itemHeight, i * itemWidth, 0, 0);
			// The highlight frame and icon appear only in STATE_MENU; the other states that call
			// this method show the items without them.
			if (this.screenState == 1 && this.menuIndex == i) 
			{
				GfxUtil.drawRegion(this.menuImages[6], menuX, menuY, itemWidth, itemHeight, this.menuIndex * itemWidth, 0, 0);
				int iconX = menuX;
				int iconY = menuY - 20;
				int phase = Game.tick % 2;
				int clipX = iconX + iconOffsets[phase][4];
				int clipY = iconY + iconOffsets[phase][5];
				// Subtracting the source offset from the clip origin places image 7 so that only
				// its sub-rectangle at that offset shows through the clip; phase switches rows on
				// each tick.
				int imageX = clipX - iconOffsets[phase][0];
				int imageY = clipY - iconOffsets[phase][1];
				GfxUtil.setClip(clipX, clipY, iconOffsets[phase][2], iconOffsets[phase][3]);
				GfxUtil.drawImage(this.menuImages[7], imageX, imageY, 0);
				// Restores the full-screen clip so later drawing is not cut to the icon area.
				GfxUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
			}
		}
	}

	public void drawButton(int x, int y, int width, int height) 
	{
		// Translates to (x, y) for the nested outlines at insets 0 to 4, and translates back at
		// the end so the caller's origin is unchanged.
		Game.graphics.translate(x, y);
		int w = width;
		int h = height;
		Game.graphics.setColor(0);
		Game.graphics.drawRect(0, 0, w, h);
		Game.graphics.setColor(15516504);
		Game.graphics.drawRect(1, 1, w - 2, h - 3);
		Game.graphics.setColor(11350297);
		Game.graphics.drawRect(2, 2, w - 4, h - 5);
		Game.graphics.setColor(15516504);
		Game.graphics.drawRect(3, 2, w - 6, h - 5);
		Game.graphics.setColor(0);
		Game.graphics.drawRect(4, 2, w - 8, h - 5);
		Game.graphics.translate(-x, -y);
	}

	public void paint() 
	{
		switch (this.screenState) 
		{
		case STATE_INTRO:
			drawIntroScreen();
			// Every frame of the wipe is drawn over the intro, and the state switches to the menu
			// once wipeInPhase(2, 4) holds.
			if (Game.game2.wiping) 
			{
				if (Game.game2.wipeInPhase(2, 4)) 
				{
					this.screenState = STATE_MENU;
				}
				Game.game2.drawWipe(Game.graphics);
			}
			break;

		case STATE_MENU:
			drawBackground();
			drawMenuItems();
			// A wipe started from the menu ends in leaveMenu; with no wipe running, the wipe is
			// still drawn until wipeInPhase(4, 0) holds, which covers the reveal after the intro.
			if (Game.game2.wiping) 
			{
				if (Game.game2.wipeInPhase(2, 4)) 
				{
					Game.game2.music.rewind();
					Game.game2.leaveMenu(Game.game2.nextScreen);
				}
				Game.game2.drawWipe(Game.graphics);
			} 
			else if (!Game.game2.wipeInPhase(4, 0)) 
			{
				Game.game2.drawWipe(Game.graphics);
			}
			break;

		case STATE_CONFIRM:
			drawBackground();
			drawMenuItems();

			String[] prompt =
			{
				"Xóa file và bắt đầu",
				"Ok", 
				"Hu\u0309y"
			};
			// Sized from the widest prompt line plus 10 pixels and from three rows of lineHeight +
			// 5, then centred on the screen.
			this.dialogWidth = Game.font.stringWidth(prompt[0]) + 10;
			this.dialogHeight = (Game.lineHeight + 5) * prompt.length;
			this.dialogX = Game.centerX - (this.dialogWidth / 2);
			this.dialogY = (Game.screenHeight - this.dialogHeight) / 2;

			Game.graphics.setColor(0);
			Game.graphics.fillRect(this.dialogX, this.dialogY, this.dialogWidth, this.dialogHeight);
			DialogBox.drawBox(4820878, 464661, this.dialogX, this.dialogY, this.dialogWidth, this.dialogHeight);
			
			int blink = Game.tick % 20;
			int centerX = Game.centerX;
			int baseY = (this.dialogY + 5);
			int lineSpacing = Game.lineHeight + 3;
			DialogBox.drawText(5592405, 16776960, prompt[0], centerX, baseY + (0 * lineSpacing), Graphics.TOP | Graphics.HCENTER);
			for (int i = 1; i < prompt.length; i++) 
			{
				int textColor;
				int bgColor;
				// optionIndex + 1 maps option 0 to prompt row 1 and option 1 to row 2.
				if (this.optionIndex + 1 == i) 
				{
					textColor = 5592405;
					// The highlighted option's background brightens with the tick. blink runs from
					// 0 to 19, and each step adds 0x10 to both green and blue, each held at 255.
					bgColor = (Math.min(255, 170 + blink * 16) << 8) + Math.min(255, blink * 16);
				} 
				else 
				{
					textColor = 13027014;
					bgColor = 13027014;
				}
				DialogBox.drawText(textColor, bgColor, prompt[i], centerX, baseY + (i * lineSpacing), Graphics.TOP | Graphics.HCENTER);
			}

			if (Game.game2.wiping) 
			{
				if (Game.game2.wipeInPhase(2, 4)) 
				{
					// The save is deleted only here, once the wipe started by confirming reaches
					// its switch point, and savedGames is zeroed so the menu treats the game as
					// unsaved.
					Game.game2.deleteSave();
					Game.game2.savedGames = 0;
					Game.game2.music.rewind();
					Game.game2.leaveMenu(Game.game2.nextScreen);
				}
				Game.game2.drawWipe(Game.graphics);
			}
			break;

		case STATE_MESSAGE:
			// With no saves, this state draws the menu, updates DialogBox, and returns to the menu
			// once DialogBox.timer, set to 8 by handleMenuKey, is 0 or less.
			if (Game.game2.savedGames == 0) 
			{
				drawBackground();
				drawMenuItems();
				DialogBox.update();

				if (DialogBox.timer <= 0) 
				{
					this.screenState = STATE_MENU;
				}
				break;
			} 
			else if (Game.game2.wiping) 
			{
				if (Game.game2.wipeInPhase(2, 4)) 
				{
					Game.game2.music.rewind();
					Game.game2.leaveMenu(Game.game2.nextScreen);
				}
				Game.game2.drawWipe(Game.graphics);
			}
			break;

		case STATE_SOUND:
			drawBackground();

			// The row is chosen by soundOption, so the text of the entries changes with the
			// choice; the first row's second entry carries bracket marks that the second row
			// lacks.
			String[][] options = {
					{"<声音设置>", "> M\u01a1\u0309 <", "Guan"}, 
					{"<声音设置>", "M\u01a1\u0309", "Guan"}
			};
			int optionCount = options[0].length;
			// options.length is 2, so this equals lineHeight and baseY sits one line above the
			// vertical centre.
			int optionTotalHeight = Game.lineHeight * options.length / 2;

			centerX = Game.centerX;
			baseY = Game.centerY - optionTotalHeight;
			int spacing = 5;

			int panelLeft = 20;
			int panelTop = baseY - 10;
			int panelRight = Game.screenWidth - panelLeft;
			int panelWidth = panelRight - panelLeft;
			// Fits three rows of lineHeight + 5 plus 20 pixels of margin.
			int panelHeight = (Game.lineHeight + spacing) * optionCount + 20;

			GfxUtil.drawTiled(this.translucentImages[0], panelLeft - 5, panelTop - 5, panelWidth + 10, panelHeight);
			// Two 9-wide pillars centred on the panel's left and right edges frame the tiled
			// background.
			drawPanel(panelLeft - 9, panelTop - 5, 9, panelHeight);
			drawPanel(panelRight + 9, panelTop - 5, 9, panelHeight);
			// Each line is drawn twice, first one pixel down and right as a shadow, then in place.
			DialogBox.drawText(5592405, 6710886, options[0][0], centerX + 1, baseY + (0 * (Game.lineHeight + spacing)) + 1, Graphics.TOP | Graphics.HCENTER);
			DialogBox.drawText(5592405, 255, options[0][0], centerX, baseY + (0 * (Game.lineHeight + spacing)), Graphics.TOP | Graphics.HCENTER);
			int pulse = Game.tick % 10;
			for (int i = 1; i < optionCount; i++) 
			{
				int textColor;
				int bgColor;
				if (Game.game2.soundOption + 1 == i) 
				{
					textColor = 5592405;
					bgColor = (Math.min(255, 170 + pulse * 16) << 8) + Math.min(255, pulse * 16);
				} 
				else 
				{
					textColor = 5592405;
					bgColor = 12976128;
				}
				DialogBox.drawText(0, 6710886, options[Game.game2.soundOption][i], centerX + 1, baseY + (i * (Game.lineHeight + spacing)) + 1, Graphics.TOP | Graphics.HCENTER);
				DialogBox.drawText(textColor, bgColor, options[Game.game2.soundOption][i], centerX, baseY + (i * (Game.lineHeight + spacing)), Graphics.TOP | Graphics.HCENTER);
			}
			Game.drawText("Trở lại", 65280, 1);
			break;

		case STATE_HELP:
			Game.graphics.drawImage(this.offscreenImage, 0, 0, 0);
			// The page indicator alternates its spacing, two spaces inside the arrows on one tick
			// in three and one space outside otherwise, so the arrows seem to pulse while the
			// string length stays the same.
			int displayPhase = Game.tick % 3;
			int pageNum = this.textIndex + 1;
			if (displayPhase == 0) 
			{
				StringBuffer sb = new StringBuffer().append("<<  ").append(pageNum).append("/");
				Game.drawText(sb.append(Game2.pages.length).append("  >>").toString(), 16777215, 2);
			} 
			else 
			{
				StringBuffer sb = new StringBuffer().append(" << ").append(pageNum).append("/");
				Game.drawText(sb.append(Game2.pages.length).append(" >> ").toString(), 16777215, 2);
			}
			Game.drawText("Trở lại", 65280, 1);
			break;

		case STATE_CREDITS:
			drawBackground();
			panelLeft = 20;
			panelRight = Game.screenWidth - panelLeft;
			// Six lines per page here, plus 10 pixels of margin.
			panelHeight = (Game.lineHeight * this.creditLines[creditPage - 1].length) + 10;
			// Shift binds looser than minus, so this is (screenHeight - panelHeight) / 2; with a
			// height of 320 and a lineHeight of 16 it gives (320 - 106) >> 1 = 107.
			panelTop = Game.screenHeight - panelHeight >> 1;
			
			GfxUtil.drawTiled(this.translucentImages[0], panelLeft - 5, panelTop - 5, panelRight - panelLeft + 10, panelHeight);
			drawPanel(panelLeft - 9, panelTop - 5, 9, panelHeight);
			drawPanel(panelRight + 9, panelTop - 5, 9, panelHeight);
			Game.graphics.setColor(464661);
			for (int i = 0; i < this.creditLines[creditPage - 1].length; i++) 
			{
				Game.graphics.drawString(this.creditLines[creditPage - 1][i], Game.centerX, panelTop + (i * Game.lineHeight), Graphics.TOP | Graphics.HCENTER);
			}
			Game.graphics.setColor(16777215);
			displayPhase = Game.tick % 3;
			pageNum = creditPage;
			if (displayPhase == 0) 
			{
				Game.drawText(new StringBuffer().append("<<  ").append(pageNum).append("/").append(this.creditLines.length).append("  >>").toString(), 16777215, 2);
			} 
			else 
			{
				Game.drawText(new StringBuffer().append(" << ").append(pageNum).append("/").append(this.creditLines.length).append(" >> ").toString(), 16777215, 2);
			}
			Game.drawText("Trở lại", 65280, 1);
			break;

		case STATE_EXIT:
			Game.graphics.setColor(0);
			Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
			Game.graphics.setColor(16777215);
			// In this state handleExitKey acts only on -6, which clears running, and -7, which
			// returns to the menu.
			Game.graphics.drawString("Co\u0301 mu\u00f4\u0301n l\u01b0u ko?", (Game.screenWidth - 90) / 2, (Game.screenHeight / 2) - 10, 0);
			Game.graphics.drawString("X nhận", 5, Game.screenHeight - 25, 0);
			Game.graphics.drawString("Trở lại", Game.screenWidth - 30, Game.screenHeight - 25, 0);
		     break;
		}
		// Runs after every state, including the initial -1 that draws nothing.
		Game.game2.flush();
	}

	/**
	 * Drops the image references and releases the music, then asks for garbage collection;
	 * imagesLoaded goes back to false, matching the true set in open.
	 */
	public void close() 
	{
		for (int i = 0; i < this.menuImages.length; i++) 
		{
			if (this.menuImages[i] != null) 
			{
				this.menuImages[i] = null;
			}
		}
		this.backgroundImage = null;
		this.translucentImages[0] = null;
		Game.game2.releaseMusic();
		System.gc();
		Game.game2.imagesLoaded = false;
	}

	private void drawPanel(int x, int y, int width, int height) 
	{
		// Widths below 9 are raised to 9, so the inset fills never get a negative width.
		if (width < 9) 
		{
			width = 9;
		}

		// The pillar is centred on x. Later fills overwrite earlier ones, leaving a white edge
		// band with narrower fills inside; the first two fills reach 3 and 2 pixels above and
		// below, and the black one reaches 1.
		int halfWidth = width >> 1;
		Game.graphics.setColor(0);
		Game.graphics.fillRect((x - halfWidth) + 3, y - 3, width - 6, height + 6);
		Game.graphics.setColor(10040166);
		Game.graphics.fillRect((x - halfWidth) + 4, y - 2, width - 8, height + 4);
		Game.graphics.setColor(16777215);
		Game.graphics.fillRect(x - halfWidth, y, width, height);
		Game.graphics.setColor(0);
		Game.graphics.fillRect((x - halfWidth) + 1, y - 1, width - 2, height + 2);
		Game.graphics.setColor(7894944);
		Game.graphics.fillRect((x - halfWidth) + 2, y, width - 4, height);
		Game.graphics.setColor(10533329);
		Game.graphics.fillRect((x - halfWidth) + 3, y, width - 6, height);
	}

	/**
	 * Uses the same layering as the other drawPanel but draws onto the given Graphics, which
	 * prepareTextPanel uses to paint into the offscreen help image.
	 */
	private void drawPanel(Graphics g, int x, int y, int width, int height) 
	{
		if (width < 9) 
		{
			width = 9;
		}

		int halfWidth = width >> 1;
		g.setColor(0);
		g.fillRect((x - halfWidth) + 3, y - 3, width - 6, height + 6);
		g.setColor(10040166);
		g.fillRect((x - halfWidth) + 4, y - 2, width - 8, height + 4);
		g.setColor(16777215);
		g.fillRect(x - halfWidth, y, width, height);
		g.setColor(0);
		g.fillRect((x - halfWidth) + 1, y - 1, width - 2, height + 2);
		g.setColor(7894944);
		g.fillRect((x - halfWidth) + 2, y, width - 4, height);
		g.setColor(10533329);
		g.fillRect((x - halfWidth) + 3, y, width - 6, height);
	}

	// Paragraphs are separated by '$'; each line is wrapped to fit between x and maxWidth. Returns
	// the y below the last line drawn, so Game.wrapLines counts lines by this same rule.
	public int drawWrappedText(Graphics g, int color, String text, int x, int y, int maxWidth, int anchor) 
	{
		int textX = x;
		int textY = y;
		try 
		{
			String remaining;
			String line;
			g.setColor(color);
			// maxWidth is a right-edge coordinate, so the usable width is maxWidth minus x.
			int textWidth = maxWidth - x;
			int pos = text.indexOf("$", 0);
			if (pos == -1) 
			{
				remaining = "";
				line = text;
			} 
			else 
			{
				line = text.substring(0, pos);
				remaining = text.substring(pos + 1, text.length());
			}
			// While the line is too wide, finds the first prefix length i whose width reaches the
			// limit, draws i - 1 characters and continues from there; if 12 characters reach the
			// width, 11 are drawn and the next line starts with the 12th.
			while (Game.font.stringWidth(line) > textWidth) 
			{
				int len = line.length();
				for (int i = 1; i <= len; i++) 
				{
					if (Game.font.substringWidth(line, 0, i) >= textWidth) 
					{
						String before = line.substring(0, i - 1);
						g.drawString(before, textX, textY, anchor);
						textY += Game.lineHeight;
						line = line.substring(i - 1, len);
						break;
					}
				}
			}
			g.drawString(line, textX, textY, anchor);
			textY += Game.lineHeight;
			// Recurses on the text after the separator, starting at the y below this paragraph,
			// when a separator was found after the first character.
			if (pos > 0) 
			{
				return drawWrappedText(g, color, remaining, textX, textY, maxWidth, anchor);
			}
		} 
		catch (Exception exception) 
		{
			// After an exception the y reached so far is returned, so the caller still gets the
			// height drawn up to that point.
			exception.printStackTrace();
		}
		return textY;
	}

	/**
	 * Renders the current help page into a fresh screen-sized image: background, tiled
	 * translucency, pillars and wrapped text. The panel height comes from Game.wrapLines with the
	 * same left and right edges as the drawing.
	 */
	private void prepareTextPanel() 
	{
		this.offscreenImage = null;
		this.offscreenImage = Image.createImage(Game.screenWidth, Game.screenHeight);
		this.offscreenGraphics = this.offscreenImage.getGraphics();
		this.offscreenGraphics.setFont(Game.font);
		this.offscreenGraphics.drawImage(this.menuImages[0], 0, 0, 0);
		int panelLeft = 20;
		int panelRight = Game.screenWidth - panelLeft;
		int panelHeight = (Game.lineHeight * Game.wrapLines(Game2.pages[this.textIndex], panelLeft, panelRight)) + 10;
		// Centred vertically the same way as the credits panel.
		int panelTop = Game.screenHeight - panelHeight >> 1;

		// tileImage draws through offscreenGraphics, so that field must already hold this image's
		// Graphics.
		tileImage(this.translucentImages[0], panelLeft - 5, panelTop - 5, panelRight - panelLeft + 10, panelHeight);
		drawPanel(this.offscreenGraphics, panelLeft - 9, panelTop - 5, 9, panelHeight);
		drawPanel(this.offscreenGraphics, panelRight + 9, panelTop - 5, 9, panelHeight);
		drawWrappedText(this.offscreenGraphics, 464661, Game2.pages[this.textIndex], panelLeft, panelTop, panelRight, 0);
	}

	public void tileImage(Image image, int x, int y, int width, int height) 
	{
		// A null image, or a zero width or height, draws nothing.
		if (image == null) 
		{
			return;
		}
		if (width == 0 || height == 0) 
		{
			return;
		}
		int imgWidth = image.getWidth();
		int imgHeight = image.getHeight();
		// Rows and columns are rounded up: a width of 210 with a 64-pixel tile gives 3 + 1 = 4
		// columns, and the clip trims the last partial tile.
		int rows = height <= imgHeight ? 1 : (height / imgHeight) + (height % imgHeight == 0 ? 0 : 1);
		int cols = width <= imgWidth ? 1 : (width / imgWidth) + (width % imgWidth == 0 ? 0 : 1);
		this.offscreenGraphics.setClip(x, y, width, height);
		for (int row = 0; row < rows; row++) 
		{
			for (int col = 0; col < cols; col++) 
			{
				this.offscreenGraphics.drawImage(image, x + (col * imgWidth), y + (row * imgHeight), 0);
			}
		}
		// Restores the full-screen clip on the offscreen image so the drawPanel and text calls
		// after it are not cut.
		this.offscreenGraphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
	}
}
