import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * The one controller, game session and canvas. Its loop paints the main menu, or the world with
 * the open menu over it, and each key goes to the screen in front.
 */
public class Game2 extends GameCanvas implements Runnable
{
	/**
	 * instance and session both point to the one canvas.
	 */
	public static Game2 instance;
	public static Game2 session;
	// The bag-full notice: "Ba lô đầy đủ" shows while it counts down.
	public static byte bagFullTimer;
	// The help pages of the main menu, '$' between paragraphs.
	public static String[] pages =
	{
		"Đi lại: phím mũi tên hoặc 2, 4, 6, 8$Phím giữa hoặc 5 bên cạnh quái vật: đánh bại nó và nhặt đồ$Phím giữa bên cạnh Thợ rèn: cửa hàng; bên cạnh Tổng hợp các doanh nhân: tổng hợp trang bị",
		"Phím 1: uống thuốc HP$Phím 3: uống thuốc MP$Phím mềm trái: ba lô; trong ba lô phím * xem thông tin, phím giữa dùng hoặc mặc$Phím mềm phải: lưu và trở về menu"
	};

	static final int SCREEN_MENU = 0;
	static final int SCREEN_WORLD = 1;
	// The hero's step each frame by direction: up, down, left, right.
	static final int[] STEP_X = { 0, 0, -4, 4 };
	static final int[] STEP_Y = { -4, 4, 0, 0 };

	Game midlet;
	public boolean running = true;
	// The world is paused under the open menu.
	public boolean modal;
	public boolean imagesLoaded;
	// 1 while a saved game exists.
	public int savedGames;
	// Sound: 0 on, 1 off.
	public int soundOption;
	public int activeMenu;
	// The screen the main menu leaves for.
	public int nextScreen = SCREEN_WORLD;
	public GameScreen menu;
	public DialogBox dialog = new DialogBox();
	public Music music = new Music();
	public MainMenuScreen mainMenu;
	int screen = SCREEN_MENU;
	// The direction walked while its key is held, -1 for none.
	int walking = -1;
	/**
	 * Filled on the event thread and emptied by the loop; Vector's methods are synchronized.
	 */
	Vector keys = new Vector();

	// The wipe: phase 0 before any, 1 closing, 2 closed, 3 opening, 4 done.
	public boolean wiping;
	int phase;
	int wipeX;
	int wipeY;
	int wipeWidth;
	int wipeHeight;
	int closeStep;
	int openStep;
	int cover;

	public ItemManager itemManager;
	public Hero hero;
	public WorldMap worldMap;
	public ObjectManager objectManager;
	public QuestLog questLog;
	public InventoryMenu inventoryMenu;
	public Image[] panelImages = new Image[1];
	public int stageId;
	public boolean mirrored = false;
	public boolean inventoryFull;
	public int weaponRed;
	public int weaponGreen;
	public int weaponBlue;
	public int weaponEffectLevel;

	public Game2(Game midlet)
	{
		// false keeps key events going to keyPressed and keyReleased, which this class needs to
		// fill keys.
		super(false);
		setFullScreenMode(true);
		this.midlet = midlet;
		instance = this;
		session = this;
		Game.game2 = this;
		Game.graphics = getGraphics();
		Game.font = Font.getDefaultFont();
		Game.graphics.setFont(Game.font);
		Game.lineHeight = Game.font.getHeight();
		Game.charWidth = Game.font.charWidth('\u4e2d');
		Game.screenWidth = getWidth();
		Game.screenHeight = getHeight();
		Game.centerX = Game.screenWidth / 2;
		Game.centerY = Game.screenHeight / 2;
		// Any record store of this MIDlet counts as a saved game, not only "save".
		this.savedGames = RecordStore.listRecordStores() == null ? 0 : 1;
		this.mainMenu = new MainMenuScreen();
		this.mainMenu.open();
	}

	public void run()
	{
		while (this.running)
		{
			long start = System.currentTimeMillis();
			frame();
			// Each frame gets 60 ms. A frame that runs over still sleeps 1 ms so the event thread
			// can run.
			long rest = 60 - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(rest > 0 ? rest : 1);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the loop, which then releases the music and destroys the
				// MIDlet.
				this.running = false;
			}
		}
		releaseMusic();
		this.midlet.notifyDestroyed();
	}

	synchronized void frame()
	{
		Game.tick++;
		while (!this.keys.isEmpty())
		{
			int keyCode = ((Integer) this.keys.elementAt(0)).intValue();
			this.keys.removeElementAt(0);
			// Releases arrive as 0, so 0 never reaches a screen. A release unlatches keys and
			// stops walking.
			if (keyCode == 0)
			{
				Game.keyLatched = false;
				this.walking = -1;
			}
			else
			{
				key(keyCode);
			}
		}
		// Each frame starts from the full-screen clip, whatever clip earlier drawing left behind.
		Game.graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
		if (this.screen == SCREEN_MENU)
		{
			this.mainMenu.paint();
			return;
		}
		// Walking and the camera move before drawing, so this frame shows the new position.
		walk();
		drawWorld();
		if (this.modal)
		{
			this.menu.paint();
		}
		// The wipe is drawn last, over the world and any menu.
		if (this.wiping)
		{
			drawWipe(Game.graphics);
		}
		flush();
	}

	// Keys come on the emulator's event thread and are handled by the loop, a release as 0.
	protected void keyPressed(int keyCode)
	{
		this.keys.addElement(new Integer(keyCode));
	}

	protected void keyReleased(int keyCode)
	{
		this.keys.addElement(new Integer(0));
	}

	// The key goes to the screen in front.
	void key(int keyCode)
	{
		if (this.screen == SCREEN_MENU)
		{
			this.mainMenu.keyPressed(keyCode);
		}
		else if (this.modal)
		{
			this.menu.keyPressed(keyCode);
		}
		else
		{
			worldKey(keyCode);
		}
	}

	public void flush()
	{
		flushGraphics();
	}

	public void setWipe(int x, int y, int width, int height, int closeStep, int openStep)
	{
		this.wipeX = x;
		this.wipeY = y;
		this.wipeWidth = width;
		this.wipeHeight = height;
		this.closeStep = closeStep;
		this.openStep = openStep;
		this.phase = 0;
		this.cover = 0;
		// This only sets up the wipe; nothing is drawn until startWipe.
		this.wiping = false;
	}

	public void startWipe()
	{
		this.phase = 1;
		this.cover = 0;
		this.wiping = true;
	}

	// True while the wipe is in phase a or b.
	public boolean wipeInPhase(int a, int b)
	{
		return this.phase == a || this.phase == b;
	}

	/**
	 * Draws the wipe, two black bars over the top and bottom of its rectangle, and moves it on: the
	 * bars grow by -closeStep * 8 a frame until they meet, stay closed for one frame, then shrink by
	 * openStep * 8 until they are gone.
	 */
	public void drawWipe(Graphics g)
	{
		g.setColor(0);
		g.fillRect(this.wipeX, this.wipeY, this.wipeWidth, this.cover);
		g.fillRect(this.wipeX, this.wipeY + this.wipeHeight - this.cover, this.wipeWidth, this.cover);
		if (this.phase == 1)
		{
			// closeStep is taken as negative so the bars grow. The cap at half the height makes
			// them meet exactly: height 100 with closeStep -2 gives 0, 16, 32, 48, 50.
			this.cover = Math.min(this.wipeHeight / 2, this.cover - this.closeStep * 8);
			this.phase = this.cover == this.wipeHeight / 2 ? 2 : 1;
		}
		else if (this.phase == 2)
		{
			this.phase = 3;
		}
		else if (this.phase == 3)
		{
			// With openStep 2 the bars go 50, 34, 18, 2, 0.
			this.cover = Math.max(0, this.cover - this.openStep * 8);
			this.phase = this.cover == 0 ? 4 : 3;
			// At phase 4 drawing stops, and the wipe stays there until the next startWipe.
			this.wiping = this.phase == 3;
		}
	}

	// Leaves the main menu for the world: a new game when there is no save, else the saved one.
	public void leaveMenu(int nextScreen)
	{
		this.mainMenu.close();
		// The screen is switched before the world is built, so the next frame draws the world.
		this.screen = nextScreen;
		if (this.savedGames == 0)
		{
			newGame();
		}
		else
		{
			loadGame();
		}
	}

	public void applySoundOption()
	{
		// This only sets the flag; play checks it, and a playing track is not stopped here.
		this.music.on = this.soundOption == 0;
	}

	// Releases the menu music.
	public void releaseMusic()
	{
		if (this.music.player != null)
		{
			this.music.player.close();
			this.music.player = null;
		}
	}

	// A new hero in the village, map 4.
	void newGame()
	{
		this.itemManager = new ItemManager();
		this.hero = new Hero();
		this.worldMap = new WorldMap();
		this.objectManager = new ObjectManager();
		this.questLog = new QuestLog();
		this.inventoryMenu = new InventoryMenu();
		this.panelImages[0] = GfxUtil.loadImage("Translucency_3");
		this.itemManager.updatePlayerStats(null);
		bagFullTimer = 0;
		// No map before: the hero starts in the middle of the village.
		this.stageId = -1;
		enterStage(4);
	}

	/**
	 * Loads map with its portals, NPCs and monsters, and puts the hero just inside the portal that
	 * leads back to the map he came from, or in the middle of the map when none does.
	 */
	void enterStage(int map)
	{
		int from = this.stageId;
		this.stageId = map;
		// Everything from the previous map is cleared before the new one loads.
		this.worldMap.clearAll();
		this.objectManager.objects.removeAllElements();
		this.worldMap.loadStage("stageMap001", map);
		this.worldMap.loadStageSetup(1, map);
		// The middle of the map is only the default; a portal back to the previous map replaces
		// it.
		this.hero.x = this.worldMap.mapPixelWidth / 2;
		this.hero.y = this.worldMap.mapPixelHeight / 2;
		for (int i = 0; i < this.worldMap.portalCount; i++)
		{
			Portal portal = this.worldMap.portals[i];
			if (portal.nameIndex == from)
			{
				// Indexed by labelSide (0 up, 1 down, 2 left, 3 right). The hero lands 8 px past
				// the portal's edge on the opposite side: side 0 puts him halfHeight + 8 below its
				// centre.
				int[] offsetX = { 0, 0, portal.halfWidth + 8, -portal.halfWidth - 8 };
				int[] offsetY = { portal.halfHeight + 8, -portal.halfHeight - 8, 0, 0 };
				this.hero.x = portal.centerX + offsetX[portal.labelSide];
				this.hero.y = portal.centerY + offsetY[portal.labelSide];
				break;
			}
		}
		followHero();
	}

	// The camera keeps the hero in the middle of the view within the map, at 0 on a smaller map.
	void followHero()
	{
		// Example: hero.x 100 with a 176 px view gives 12. On a 150 px map this gives -26, which
		// becomes 0 below.
		int x = Math.min(this.hero.x - this.worldMap.viewWidth / 2, this.worldMap.mapPixelWidth - this.worldMap.viewWidth);
		int y = Math.min(this.hero.y - this.worldMap.viewHeight / 2, this.worldMap.mapPixelHeight - this.worldMap.viewHeight);
		this.worldMap.setCamera(Math.max(0, x), Math.max(0, y));
	}

	/**
	 * The world's keys: arrows and 2/4/6/8 walk while held, fire or 5 acts, 1 and 3 drink an HP or
	 * an MP potion, left soft opens the bag, right soft saves and returns to the main menu.
	 */
	void worldKey(int keyCode)
	{
		// Each key acts once per press: keys are ignored until the release clears the latch.
		// Walking continues because walk() reads walking every frame.
		if (Game.keyLatched)
		{
			return;
		}
		switch (keyCode)
		{
		case -1:
		case KEY_NUM2:
			this.walking = 0;
			break;

		case -2:
		case KEY_NUM8:
			this.walking = 1;
			break;

		case -3:
		case KEY_NUM4:
			this.walking = 2;
			break;

		case -4:
		case KEY_NUM6:
			this.walking = 3;
			break;

		case -5:
		case KEY_NUM5:
			act();
			break;

		case KEY_NUM1:
			this.itemManager.useQuickPotion();
			break;

		case KEY_NUM3:
			this.itemManager.useLargePotion();
			break;

		case -6:
			openMenu(this.inventoryMenu);
			break;

		case -7:
			// Saving first sets savedGames, so the main menu sees a save.
			saveGame();
			this.screen = SCREEN_MENU;
			this.mainMenu.open();
			break;
		}
		// Every key latches here, including keys that do nothing.
		Game.keyLatched = true;
	}

	// One step in the held direction, onto walkable ground only; a portal walked into loads its map.
	void walk()
	{
		if (this.modal || this.walking == -1)
		{
			return;
		}
		// The hero turns to face the key even when the step is blocked.
		this.hero.facing = this.walking;
		int x = this.hero.x + STEP_X[this.walking];
		int y = this.hero.y + STEP_Y[this.walking];
		if (this.worldMap.isWalkable(x, y))
		{
			this.hero.x = x;
			this.hero.y = y;
		}
		// The portal check uses the position after the step, blocked or not, together with the
		// facing.
		Portal portal = this.worldMap.findPortal(this.hero.x, this.hero.y, this.hero.facing);
		if (portal != null)
		{
			// enterStage places the hero on the new map; followHero then moves the camera to him.
			enterStage(portal.nameIndex);
		}
		followHero();
	}

	/**
	 * Fire beside the blacksmith opens the shop, beside the synthesis merchant the synthesis screen;
	 * beside a monster it defeats it and takes its drop, and with equipment one of its recipe's
	 * materials.
	 */
	void act()
	{
		for (int i = 0; i < this.worldMap.npcCount; i++)
		{
			Npc npc = this.worldMap.npcs[i];
			if (inReach(npc.x, npc.y))
			{
				if (npc.function == 302)
				{
					openMenu(new ShopScreen());
				}
				else if (npc.function == 299)
				{
					openMenu(new SynthesisScreen());
				}
				// Any NPC in reach ends the search, even one that opens no screen, so monsters
				// beside it cannot be reached.
				return;
			}
		}
		for (int i = 0; i < this.objectManager.objects.size(); i++)
		{
			Monster monster = (Monster) this.objectManager.objects.elementAt(i);
			if (inReach(monster.x, monster.y))
			{
				// Returning right after the removal means the shifted indices are never used.
				this.objectManager.objects.removeElement(monster);
				Item drop = this.itemManager.createDrop(monster);
				pickUp(drop);
				// Only equipment drops (categories 0-8) also give a material.
				if (drop != null && drop.category <= 8)
				{
					pickUp(this.itemManager.createRandomMaterial(drop));
				}
				return;
			}
		}
	}

	boolean inReach(int x, int y)
	{
		// In reach means less than 32 px away on both axes, a 63 x 63 square around the hero.
		return Math.abs(x - this.hero.x) < 32 && Math.abs(y - this.hero.y) < 32;
	}

	void pickUp(Item item)
	{
		if (item != null)
		{
			this.itemManager.shiftQuickSlots(item);
			this.itemManager.addToInventory(item);
		}
	}

	void openMenu(GameScreen screen)
	{
		this.menu = screen;
		screen.open();
	}

	public int getMidLine()
	{
		return this.hero.y;
	}

	public boolean isNpcVisible(Npc npc)
	{
		return this.worldMap.isOnScreen(npc.x - this.worldMap.cameraX, npc.y - this.worldMap.cameraY);
	}

	// The map, the NPCs behind the hero, the monsters and the hero, the NPCs in front, the portal
	// labels, the minimap and the HUD.
	void drawWorld()
	{
		Graphics g = Game.graphics;
		g.setColor(0);
		// The screen is cleared to black because the map may not cover all of it.
		g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
		this.worldMap.drawLayer(1, 0);
		this.worldMap.drawNpcs((byte) 0);
		for (int i = 0; i < this.objectManager.objects.size(); i++)
		{
			Monster monster = (Monster) this.objectManager.objects.elementAt(i);
			// The colour comes from kind: kind 2 gives 0x801818.
			g.setColor(0x800000 + monster.kind * 0x0C0C);
			g.fillRect(monster.x - this.worldMap.cameraX - 8, monster.y - this.worldMap.cameraY - 16, 16, 16);
		}
		int x = this.hero.x - this.worldMap.cameraX;
		int y = this.hero.y - this.worldMap.cameraY;
		g.setColor(0x3050C0);
		g.fillRect(x - 6, y - 24, 12, 24);
		g.setColor(this.weaponRed, this.weaponGreen, this.weaponBlue);
		// The weapon bar grows 2 px per effect level: level 3 is 10 px tall.
		g.fillRect(x + 6, y - 14 - this.weaponEffectLevel * 2, 2, this.weaponEffectLevel * 2 + 4);
		this.worldMap.drawNpcs((byte) 1);
		this.worldMap.drawPortalLabels();
		if (GfxUtil.debug)
		{
			this.worldMap.drawPortals();
		}
		this.worldMap.drawMinimap(Game.screenWidth - 50, Game.lineHeight + 6, 48, 48);
		drawHud(g);
		// The message pauses under a menu; InventoryMenu draws it itself.
		if (!this.modal)
		{
			DialogBox.update();
		}
	}

	// HP, MP and gold under the map, the bag-full notice while bagFullTimer runs, and the pickup
	// notices while resetTimer runs.
	void drawHud(Graphics g)
	{
		int top = this.worldMap.viewHeight;
		g.setColor(0x2D353E);
		g.fillRect(0, top, Game.screenWidth, Game.screenHeight - top);
		g.setColor(0xFF6060);
		g.drawString("HP " + this.hero.hp + "/" + this.hero.maxHp, 4, top + 2, 0);
		g.setColor(0x60A0FF);
		g.drawString("MP " + this.hero.mp + "/" + this.hero.maxMp, Game.centerX, top + 2, 0);
		g.setColor(0xFAE775);
		g.drawString(this.hero.gold + "Va\u0300ng", 4, top + 2 + Game.lineHeight, 0);
		if (bagFullTimer > 0)
		{
			g.setColor(0xFF0000);
			g.drawString("Ba lô đầy đủ", Game.screenWidth - 4, top + 2 + Game.lineHeight, Graphics.TOP | Graphics.RIGHT);
			// These timers count drawn frames, not time.
			bagFullTimer--;
		}
		if (this.itemManager.resetTimer > 0)
		{
			for (int i = 0; i < this.itemManager.quickSlotCount; i++)
			{
				if (this.itemManager.quickSlots[i] != null)
				{
					DialogBox.drawText(0, this.itemManager.quickSlotValues[i][0], this.itemManager.quickSlots[i], 4, 2 + i * Game.lineHeight, 0);
				}
			}
			this.itemManager.resetTimer--;
		}
	}

	// Saves the map, the hero's place and stats, the bag and the pieces worn in the record store.
	void saveGame()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(bytes);
			// Save layout: these eight ints, then inventorySize items, then one item per
			// categorySlots entry. loadGame reads the same order, so any change here must be made
			// there too and breaks older saves.
			int[] values = { this.stageId, this.hero.x, this.hero.y, this.hero.hp, this.hero.mp, this.hero.attack, this.hero.defense, this.hero.gold };
			for (int i = 0; i < values.length; i++)
			{
				output.writeInt(values[i]);
			}
			for (int i = 0; i < this.itemManager.inventorySize; i++)
			{
				writeItem(output, this.itemManager.inventory[i]);
			}
			for (int i = 0; i < this.itemManager.categorySlots.length; i++)
			{
				writeItem(output, this.itemManager.categorySlots[i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("save", true);
			// The save is one record; the first record added to a new store gets id 1.
			if (store.getNumRecords() == 0)
			{
				store.addRecord(data, 0, data.length);
			}
			else
			{
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
			this.savedGames = 1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// The saved game: a new one, then the saved map, place, stats, bag and pieces worn over it.
	void loadGame()
	{
		// A new game is built first so every object exists before the saved values overwrite it. A
		// failed read leaves that game as far as it got.
		newGame();
		try
		{
			RecordStore store = RecordStore.openRecordStore("save", false);
			DataInputStream input = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			store.closeRecordStore();
			// enterStage places the hero by portal; the saved position then overrides it.
			enterStage(input.readInt());
			this.hero.x = input.readInt();
			this.hero.y = input.readInt();
			this.hero.hp = input.readInt();
			this.hero.mp = input.readInt();
			this.hero.attack = input.readInt();
			this.hero.defense = input.readInt();
			this.hero.gold = input.readInt();
			for (int i = 0; i < this.itemManager.inventorySize; i++)
			{
				this.itemManager.inventory[i] = readItem(input);
			}
			for (int i = 0; i < this.itemManager.categorySlots.length; i++)
			{
				this.itemManager.categorySlots[i] = readItem(input);
			}
			this.itemManager.updateFlags();
			this.itemManager.updatePlayerStats(this.itemManager.categorySlots[0]);
			// The camera moves to the loaded position, not the one enterStage chose.
			followHero();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Deletes the save.
	public void deleteSave()
	{
		try
		{
			RecordStore.deleteRecordStore("save");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// An empty slot is category -1 alone.
	void writeItem(DataOutputStream output, Item item) throws IOException
	{
		if (item == null)
		{
			output.writeInt(-1);
			return;
		}
		output.writeInt(item.category);
		output.writeInt(item.index);
		output.writeInt(item.amount);
		output.writeInt(item.rarity);
		// The item's own bonusIndices length is written, but readItem reads attributeCount
		// entries, so the two must be equal.
		for (int i = 0; i < item.bonusIndices.length; i++)
		{
			output.writeInt(item.bonusIndices[i]);
		}
	}

	Item readItem(DataInputStream input) throws IOException
	{
		int category = input.readInt();
		if (category == -1)
		{
			return null;
		}
		int index = input.readInt();
		int amount = input.readInt();
		int rarity = input.readInt();
		int[] bonusIndices = new int[this.itemManager.attributeCount];
		for (int i = 0; i < bonusIndices.length; i++)
		{
			bonusIndices[i] = input.readInt();
		}
		return this.itemManager.newItem(category, index, amount, rarity, bonusIndices);
	}
}
