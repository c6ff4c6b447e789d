/**
 * Keeps the item catalogue, the hero's inventory and equipped pieces, and turns item records into
 * names, colours, stats, prices and tooltip text. Every lookup branches on Item.category: 0–8 are
 * equipment rows, 9 potions, 10 materials, chests and keys, 11 quest items and 12 gold. Within a
 * category, index picks the row entry and rarity (0–4) picks a column or prefix. Drops go from
 * createDrop through newItem into addToInventory, which stacks, places or converts to gold and
 * then refreshes the potion flags. Equipping and consuming run through useInventorySlot, which
 * adjusts hero attack, defence, HP or MP through Game2.instance.hero. The fill*Tooltip methods
 * overwrite the shared tooltipLines and tooltipColors arrays.
 */
public class ItemManager
{
	/**
	 * Holds the Item most recently built by newItem; each call replaces it, so callers keep the
	 * returned reference rather than this field.
	 */
	private Item tempItem;
	private byte atkLevel;
	/**
	 * Largest amount a single potion or material stack may hold; used by addToInventory and
	 * isInventoryFull.
	 */
	public byte stackLimit;
	public byte equipSlotCount;
	/**
	 * Scanned by hasEquipped; its length is taken from equipSlotCount at construction.
	 */
	public Item[] equipment;
	public int selectedSlot;
	/**
	 * One slot per equipment category 0–8, indexed by Item.category; useInventorySlot swaps pieces
	 * between here and inventory.
	 */
	public Item[] categorySlots;
	/**
	 * Number of bonus entries every item carries; newItem, rollBonusIndices and the drop builders
	 * all size bonusIndices from it.
	 */
	public int attributeCount;
	public int maxPotionCount;
	public int maxEquipLevel;
	public boolean hasQuickPotion;
	public boolean hasLargePotion;
	public static boolean isPaused;
	public static boolean isLocked;
	private String[] rarityNames;
	private String[][] itemNames;
	private String[] potionNames;
	private String[] materialNames;
	private String[] questItemNames;
	/**
	 * Indexed [category][index][rarity]: 9 categories × 8 items × 5 rarities. getStatValue reads
	 * attack or defence from it.
	 */
	private short[][][] statTable;
	private short[] potionAmounts;
	public String[] attributeNames;
	private byte[][] levelRequirements;
	private byte[] potionLevels;
	private byte[] materialLevels;
	private short[][] itemPrices;
	private short[] potionPrices;
	private short[] materialPrices;
	private String[][] itemDescriptions;
	private String[] questDescriptions;
	/**
	 * Indexed [category][index]; each entry holds four strings: first material name, its count,
	 * second material name, its count. Names must match materialNames exactly for indexOfMaterial
	 * to find them.
	 */
	private String[][][] bonusTable;
	private String[] bonusNames;
	/**
	 * Static, so every ItemManager writes into the same seven tooltip lines; each fill method
	 * overwrites all of them.
	 */
	public static String[] tooltipLines;
	public int[] tooltipColors;
	public byte quickSlotCount;
	public String[] quickSlots;
	public final byte maxLevel;
	public byte resetTimer;
	/**
	 * Two ints per quick slot, both set from getColor by shiftQuickSlots.
	 */
	public int[][] quickSlotValues;
	public byte inventorySize;
	/**
	 * Thirteen rows, one for each category value 0–12, each as long as the inventory.
	 */
	public Item[][] itemGrid;
	/**
	 * The bag; null marks an empty slot, and every scan in this class runs over inventorySize
	 * entries.
	 */
	public Item[] inventory;

	/**
	 * Fills every catalogue table and sizes the slot arrays; fields such as equipSlotCount,
	 * quickSlotCount and inventorySize are assigned before the arrays they size.
	 */
	public ItemManager()
	{
		this.atkLevel = 13;
		this.stackLimit = 20;
		this.equipSlotCount = 10;
		this.equipment = new Item[this.equipSlotCount];
	    this.selectedSlot = 0;
	    this.categorySlots = new Item[9];
		this.attributeCount = 3;
	    this.maxPotionCount = 32;
	    this.maxEquipLevel = 32;
	    this.hasQuickPotion = false;
	    this.hasLargePotion = false;
	 
	    // Indexed by rarity 0–4; getDisplayName prefixes one of these to ordinary equipment names.
	    rarityNames = (new String [] { 
            "Bình thường", "Enhanced", "精致的", "完美的", "卓越的"
        });
	   
	    // Nine rows of eight equipment names, one row per category 0–8. The last entry of each row
	    // (index 7) gets no rarity prefix in getDisplayName and a fixed colour in getColor.
	    itemNames = (new String [][] { 
           new String [] { "乌木剑", "青铜剑", "精铁剑", "巨阙剑", "黄金剑", "龙渊剑", "天擎剑", "岳王佩剑" }, new String [] { "布头巾", "小皮帽", "皮头盔", "铁头盔", "黄金盔", "龙鳞盔", "光神盔", "岳王战盔" }, new String [] { "粗布衣", "轻皮甲", "重皮甲", "锁子甲", "黄金甲", "Dragon thang", "地神铠", "岳王宝铠" }, new String [] { "布腰带", "皮腰带", "铁腰带", "钢护腰", "黄金束", "龙鳞带", "夜神带", "Yuewang vành đai" }, new String [] { "布裤子", "皮绑腿", "皮护腿", "钢护腿", "黄金腿", "龙鳞腿", "火神腿", "岳王腿甲" }, new String [] { "黑布鞋", "皮靴子", "捕快靴", "精铁鞋", "Golden Boots", "龙鳞靴", "风神靴", "岳王战靴" }, new String [] { "布护腕", "皮护腕", "铁护腕", "银丝手", "黄金手", "龙鳞手", "Nước Thiên Chúa tay", "岳王护手" }, new String [] { "石头链", "银项链", "金项链", "珍珠链", "玛瑙链", "龙牙链", "SG chuỗi", "岳王佩饰" }, new String [] { "铜戒指", "Thủy tinh ring", "银戒指", "金戒指", "宝石戒", "龙眼戒", "神玉戒", "岳王指环" }
        });
	    
	    // Ten potions in two halves: indices 0–4 restore HP and 5–9 restore MP, a split read by
	    // getCategoryType, getColor and getDescription.
	    potionNames = (new String [] { 
           "金创药", "补血丸", "活血散", "回春散", "九转丹", "青盐水", "丹心水", "青妙丹", "归灵丹", "碧琼丹"
        });
	    
	    // Indexed by material index; getDescription treats 0–14, 15–19 and 20–24 as three groups,
	    // and indexOfMaterial searches this array by name.
	    materialNames = (new String [] { 
           "Cây mun", "Bông", "丝绸", "皮革", "青铜", "镔铁", "银石", "翡翠", "Ly", "珍珠", "玛瑙", "黄金", "赤金", "龙筋", "龙鳞", "金宝箱", "木宝箱", "水宝箱", "火宝箱", "土宝箱", "金钥匙", "木钥匙", "水钥匙", "火钥匙", "土钥匙"
        });
	    
	    questItemNames = (new String [] { 
           "一串粽子", "Jade phần 1", "玉佩碎片2", "玉佩碎片3", "玉佩碎片4", "玉佩碎片5", "陆鼎的信", "乔老的信", "黑玉戒指", "商会的信", "通关令牌", "洞庭蚌珠", "蝶妖的翅膀", "Zi Yun Chí", "西湖莲藕", "极顶雪莲", "万年寒冰", "英雄遗骨", "英雄遗书", "英雄魂珠", "边境士兵的家信", "渔翁钓竿", "黄金鼓", "树妖的皮", "湖怪的鳞", "神血草", "巫毒解药", "赤晶葫芦", "乌金棋盘", "三长老的画", "英雄大会请帖", "红玉铃铛", "金鲤鱼", "天下英雄令", "武穆遗书(上)", "武穆遗书(下)"
        });
	    
	    // Rows grow with index and columns grow with rarity; for example category 0, index 2,
	    // rarity 3 gives 44.
	    statTable = (new short [][][] { 
           new short [][] { new short [] { 6, 8, 11, 15, 20 }, new short [] { 20, 22, 25, 29, 34 }, new short [] { 35, 37, 40, 44, 49 }, new short [] { 50, 52, 55, 59, 64 }, new short [] { 65, 67, 70, 74, 79 }, new short [] { 80, 82, 85, 89, 94 }, new short [] { 95, 97, 100, 104, 109 }, new short [] { 120, 122, 125, 129, 134 } }, new short [][] { new short [] { 3, 4, 6, 8, 10 }, new short [] { 5, 6, 8, 10, 12 }, new short [] { 7, 8, 10, 12, 14 }, new short [] { 9, 10, 12, 14, 16 }, new short [] { 11, 12, 14, 16, 18 }, new short [] { 13, 14, 16, 18, 20 }, new short [] { 15, 16, 18, 20, 22 }, new short [] { 18, 19, 21, 23, 25 } }, new short [][] { new short [] { 5, 6, 8, 10, 12 }, new short [] { 7, 8, 10, 12, 14 }, new short [] { 9, 10, 12, 14, 16 }, new short [] { 11, 12, 14, 16, 18 }, new short [] { 13, 14, 16, 18, 20 }, new short [] { 15, 16, 18, 20, 22 }, new short [] { 17, 18, 20, 22, 24 }, new short [] { 20, 21, 23, 25, 27 } }, new short [][] { new short [] { 2, 3, 5, 7, 9 }, new short [] { 4, 5, 7, 9, 11 }, new short [] { 6, 7, 9, 11, 13 }, new short [] { 8, 9, 11, 13, 15 }, new short [] { 10, 11, 13, 15, 17 }, new short [] { 12, 13, 15, 17, 19 }, new short [] { 14, 15, 17, 19, 21 }, new short [] { 18, 20, 23, 26, 29 } }, new short [][] { new short [] { 4, 5, 7, 9, 11 }, new short [] { 6, 7, 9, 11, 13 }, new short [] { 8, 9, 11, 13, 15 }, new short [] { 10, 11, 13, 15, 17 }, new short [] { 12, 13, 15, 17, 19 }, new short [] { 14, 15, 17, 19, 21 }, new short [] { 16, 17, 19, 21, 23 }, new short [] { 19, 20, 22, 24, 26 } }, new short [][] { new short [] { 2, 3, 5, 7, 9 }, new short [] { 4, 5, 7, 9, 11 }, new short [] { 6, 7, 9, 11, 13 }, new short [] { 8, 9, 11, 13, 15 }, new short [] { 10, 11, 13, 15, 17 }, new short [] { 12, 13, 15, 17, 19 }, new short [] { 14, 15, 17, 19, 21 }, new short [] { 18, 20, 23, 26, 29 } }, new short [][] { new short [] { 2, 3, 5, 7, 9 }, new short [] { 4, 5, 7, 9, 11 }, new short [] { 6, 7, 9, 11, 13 }, new short [] { 8, 9, 11, 13, 15 }, new short [] { 10, 11, 13, 15, 17 }, new short [] { 12, 13, 15, 17, 19 }, new short [] { 14, 15, 17, 19, 21 }, new short [] { 17, 18, 20, 22, 24 } }, new short [][] { new short [] { 2, 3, 5, 7, 9 }, new short [] { 4, 5, 7, 9, 11 }, new short [] { 6, 7, 9, 11, 13 }, new short [] { 8, 9, 11, 13, 15 }, new short [] { 10, 11, 13, 15, 17 }, new short [] { 12, 13, 15, 17, 19 }, new short [] { 14, 15, 17, 19, 21 }, new short [] { 19, 21, 24, 27, 30 } }, new short [][] { new short [] { 3, 4, 6, 8, 10 }, new short [] { 5, 6, 8, 10, 12 }, new short [] { 7, 8, 10, 12, 14 }, new short [] { 9, 10, 12, 14, 16 }, new short [] { 11, 12, 14, 16, 18 }, new short [] { 13, 14, 16, 18, 20 }, new short [] { 15, 16, 18, 20, 22 }, new short [] { 18, 20, 23, 26, 29 } }
        });
	    
	    // Amount restored per potion, parallel to potionNames.
	    potionAmounts = (new short [] { 150, 250, 400, 600, 9999, 80, 150, 250, 400, 9999 });
	   
	    // Indexed by getCategoryType: 0 holds a blank for items with no stat, then attack,
	    // defence, HP and MP in type order 1–4.
	    attributeNames = (new String [] { 
           " ", "Lực lượng tấn công", "防御力", "生命", "魔法"
        });
	   
	    // Required level per [category][index]; getRequiredLevel reads it for equipment.
	    levelRequirements = (new byte [][] { 
           new byte [] { 1, 10, 20, 30, 40, 50, 60, 60 }, new byte [] { 1, 10, 20, 30, 40, 50, 60, 60 }, new byte [] { 1, 10, 20, 30, 40, 50, 60, 60 }, new byte [] { 1, 10, 20, 30, 40, 50, 60, 60 }, new byte [] { 1, 10, 20, 30, 40, 50, 60, 60 }, new byte [] { 1, 10, 20, 30, 40, 50, 60, 60 }, new byte [] { 1, 10, 20, 30, 40, 50, 60, 60 }, new byte [] { 1, 10, 20, 30, 40, 50, 60, 60 }, new byte [] { 1, 10, 20, 30, 40, 50, 60, 60 }
        });
	    
	    // Required levels for the ten potions, repeating the same five values for the HP and MP
	    // halves.
	    potionLevels = (new byte [] { 1, 15, 30, 45, 55, 1, 15, 30, 45, 55 });
	   
	    materialLevels = (new byte [] { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 5, 5, 6, 6, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 });
	    
	    // Sell prices per [category][index]; every value fits in a short, which getPrice returns.
	    itemPrices = (new short [][] { 
           new short [] { 230, 620, 1430, 2640, 4250, 6260, 8670, 18270 }, new short [] { 70, 300, 950, 2000, 3450, 5300, 7550, 9670 }, new short [] { 130, 420, 1130, 2240, 3750, 5660, 7970, 10090 }, new short [] { 70, 300, 950, 2000, 3450, 5300, 7550, 9670 }, new short [] { 110, 420, 1130, 2240, 3750, 5660, 7970, 10090 }, new short [] { 90, 340, 1010, 2080, 3550, 5420, 7690, 9810 }, new short [] { 70, 300, 950, 2000, 3450, 5300, 7550, 9670 }, new short [] { 110, 380, 1070, 2160, 3650, 5540, 7830, 10510 }, new short [] { 130, 420, 1130, 2240, 3750, 5660, 7970, 10650 }
        });
	    
	    potionPrices = (new short [] { 300, 500, 800, 1200, 5000, 160, 300, 500, 800, 3000 });
	    
	    // Indexed by material index, parallel to materialNames.
	    materialPrices = (new short [] { 60, 60, 60, 110, 110, 110, 160, 160, 160, 210, 210, 260, 260, 310, 310, 888, 888, 888, 888, 888, 888, 888, 888, 888, 888, 1 });
	    
	    // Descriptions parallel to itemNames, same [category][index] layout.
	    itemDescriptions = (new String [][] { 
           new String [] { "坚硬的乌木削成的剑", "青铜打造的剑", "精铁炼制的宝剑", "欧冶子铸造的古代名剑", "黄金打造，可斩佞臣", "用龙泉水淬炼的战国名剑", "蜀山剑派镇派宝剑", "岳武穆的佩剑" }, new String [] { "束住头发的头巾", "能够御寒的皮帽子", "有防护力的皮质头盔", "防护力不错的铁质头盔", "黄金铸造的上好头盔", "据说是用龙鳞炼制的头盔", "光明之神祝福过的头盔", "岳武穆的战盔" }, new String [] { "单薄的粗布衣裳", "猎人常穿的轻皮盔甲", "很坚硬的重皮制成的甲胄", "做工精良的锁甲", "Áo giáp vàng xây dựng kèm theo", "镶有龙鳞的铠甲", "大地之神祝福的铠甲", "岳武穆的宝铠" }, new String [] { "布绳当做腰带", "兽皮做成的腰带", "有一定防护力的铁链腰带", "宽大的钢铁护腰", "黄金打造的上好腰带", "镶有龙鳞的束腰", "黑暗之神祝福的腰带", "岳武穆的束腰" }, new String [] { "几乎没有防护力的布裤子", "猎人常用的兽皮绑腿", "软皮做成的护腿", "镶嵌铁片的护腿", "黄金打造的上好护腿", "镶有龙鳞的腿甲", "火焰之神祝福过的腿甲", "岳武穆的腿甲" }, new String [] { "黑色帆布鞋", "软皮做成靴子，很舒服", "捕快们专用的薄底快靴", "铁质靴子，很沉重", "黄金打造的上好靴子", "镶有龙鳞的战靴", "风神祝福过的战靴", "岳武穆的战靴" }, new String [] { "布做成的防护手腕", "兽皮做成的护腕", "防护力不错的铁质护腕", "银丝编织的手套", "黄金丝编织的手套", "镶有龙鳞的蚕丝手套", "水神祝福过的蚕丝手套", "岳武穆的护手" }, new String [] { "漂亮石头串成的项链", "银质的漂亮项链", "很粗的黄金项链", "上好珍珠串成的项链", "玛瑙石串成的项链", "龙的牙齿串成的项链", "散发着神之光辉的项链", "岳武穆的项链饰物" }, new String [] { "铜制的指环", "琉璃雕刻的漂亮戒指", "镂空雕刻的银质戒指", "黄金打造的宽大指环", "大大的宝石镶嵌的戒指", "龙的眼睛做成的戒指", "神之玉雕刻而成戒指", "岳武穆的戒指指环" }
        });
	    
	    // Parallel to questItemNames, one description per quest item index.
	    questDescriptions = (new String [] { 
           "爷爷让岳琪捎给孙爷爷的粽子", "开启神秘宝藏的钥匙碎片", "开启神秘宝藏的钥匙碎片", "开启神秘宝藏的钥匙碎片", "开启神秘宝藏的钥匙碎片", "开启神秘宝藏的钥匙碎片", "陆鼎临终前留下的信件", "乔老爷子的推荐信", "蜀山派门人的象征", "李善人写给柳大人的信", "来往宋金边境关卡的通行令牌", "用来制作变身药的材料", "用来制作变身药的材料", "用来制作变身药的材料", "用来制作变身药的材料", "雪神殿中生长的雪莲", "雪顶上冻结万年的坚冰", "无名英雄的遗骨", "无名英雄的遗书", "墓穴怨灵消失后剩下的英雄魂珠", "守边士兵托岳琪捎的家信", "洞庭鱼叟的钓鱼竿", "苗人祭祀用的鼓", "雾之森的树妖掉落的树皮", "雾之湖的湖怪掉落的鳞片", "治疗巫师的圣药", "专门用来解除巫毒的解药", "蜀山二长老酒仙长老的酒葫芦", "蜀山大长老棋圣长老的棋盘", "蜀山三长老书画长老的画作", "参加金国英雄大会的请帖", "彩儿掉落的铃铛", "贪吃的乞丐要岳琪找的食材", "宋金比武胜利者的奖牌", "岳飞的兵法和武学秘笈", "岳飞的兵法和武学秘笈"
        });
	    
	    bonusTable = (new String [][][] { 
            new String [][] { new String [] { "Cây mun", "5", "Bông", "3" }, new String [] { "青铜", "5", "Cây mun", "3" }, new String [] { "镔铁", "5", "Cây mun", "4" }, new String [] { "黄金", "6", "银石", "5" }, new String [] { "赤金", "8", "银石", "5" }, new String [] { "赤金", "10", "玛瑙", "5" }, new String [] { "龙鳞", "12", "赤金", "8" }, new String [] { "赤金", "15", "龙鳞", "10" } },
            new String [][] { new String [] { "Bông", "5", "皮革", "3" }, new String [] { "皮革", "5", "Cây mun", "3" }, new String [] { "皮革", "5", "丝绸", "4" }, new String [] { "镔铁", "6", "丝绸", "5" }, new String [] { "黄金", "8", "银石", "5" }, new String [] { "龙鳞", "10", "银石", "5" }, new String [] { "龙鳞", "12", "赤金", "8" }, new String [] { "龙鳞", "15", "龙筋", "10" } },
            new String [][] { new String [] { "Bông", "5", "皮革", "3" }, new String [] { "皮革", "5", "Bông", "3" }, new String [] { "皮革", "5", "青铜", "4" }, new String [] { "镔铁", "6", "丝绸", "5" }, new String [] { "黄金", "8", "镔铁", "5" }, new String [] { "龙鳞", "10", "银石", "5" }, new String [] { "龙筋", "12", "龙鳞", "8" }, new String [] { "龙筋", "15", "龙鳞", "10" } },
            new String [][] { new String [] { "Bông", "5", "皮革", "3" }, new String [] { "皮革", "5", "青铜", "3" }, new String [] { "镔铁", "5", "皮革", "4" }, new String [] { "银石", "6", "镔铁", "5" }, new String [] { "黄金", "8", "珍珠", "5" }, new String [] { "龙鳞", "10", "玛瑙", "5" }, new String [] { "龙筋", "12", "龙鳞", "8" }, new String [] { "龙鳞", "15", "赤金", "10" } },
            new String [][] { new String [] { "Bông", "5", "皮革", "3" }, new String [] { "皮革", "5", "青铜", "3" }, new String [] { "皮革", "5", "丝绸", "4" }, new String [] { "银石", "6", "镔铁", "5" }, new String [] { "黄金", "8", "银石", "5" }, new String [] { "龙鳞", "10", "银石", "5" }, new String [] { "龙鳞", "12", "赤金", "8" }, new String [] { "赤金", "15", "黄金", "10" } },
            new String [][] { new String [] { "Bông", "5", "皮革", "3" }, new String [] { "皮革", "5", "Cây mun", "3" }, new String [] { "丝绸", "5", "皮革", "4" }, new String [] { "镔铁", "6", "银石", "5" }, new String [] { "黄金", "8", "银石", "5" }, new String [] { "龙鳞", "10", "翡翠", "5" }, new String [] { "龙鳞", "12", "龙筋", "8" }, new String [] { "龙筋", "15", "赤金", "10" } },
            new String [][] { new String [] { "Bông", "5", "皮革", "3" }, new String [] { "皮革", "5", "Cây mun", "3" }, new String [] { "镔铁", "5", "皮革", "4" }, new String [] { "银石", "6", "丝绸", "5" }, new String [] { "黄金", "8", "玛瑙", "5" }, new String [] { "龙鳞", "10", "翡翠", "5" }, new String [] { "龙鳞", "12", "赤金", "8" }, new String [] { "龙鳞", "15", "黄金", "10" } },
            new String [][] { new String [] { "Ly", "5", "青铜", "3" }, new String [] { "银石", "5", "Ly", "3" }, new String [] { "黄金", "5", "Ly", "4" }, new String [] { "珍珠", "6", "银石", "5" }, new String [] { "玛瑙", "8", "黄金", "5" }, new String [] { "龙鳞", "10", "翡翠", "5" }, new String [] { "龙鳞", "12", "龙筋", "8" }, new String [] { "龙鳞", "15", "珍珠", "10" } },
            new String [][] { new String [] { "青铜", "5", "Bông", "3" }, new String [] { "Ly", "5", "青铜", "3" }, new String [] { "银石", "5", "镔铁", "4" }, new String [] { "黄金", "6", "珍珠", "5" }, new String [] { "翡翠", "8", "玛瑙", "5" }, new String [] { "龙鳞", "10", "翡翠", "5" }, new String [] { "龙鳞", "12", "赤金", "8" }, new String [] { "赤金", "15", "玛瑙", "10" } }
        });
	   
	    // Pool of bonus texts; rollBonusIndices draws indices over its whole length and
	    // getBonusText maps them back.
	    bonusNames = (new String [] { 
           "拾金率1%", "拾金率2%", "拾金率3%", "掉宝率1%", "掉宝率2%", "掉宝率3%", "火伤害40", "火伤害55", "火伤害70", "冰伤害40", "冰伤害55", "冰伤害70", "雷伤害40", "雷伤害55", "雷伤害70", "致命伤50", "致命伤75", "致命伤95", "幸运值1", "幸运值2", "幸运值3", "减伤40", "减伤70", "减伤90", "格挡+1", "格挡+2", "格挡+3", "招架+1", "招架+2", "招架+3", "暴伤+1%", "暴伤+2%", "暴伤+3%", "暴闪+1%", "暴闪+2%", "暴闪+3%", "武器伤害3", "武器伤害5", "武器伤害8", "1%忽视防御", "2%忽视防御", "3%忽视防御", "1%致盲", "2%致盲", "3%致盲", "1%剑灵伤害", "2%剑灵伤害", "3%剑灵伤害", "1%伤害反射", "2%伤害反射", "3%伤害反射", "1%敌人虚弱", "2%敌人虚弱", "3%敌人虚弱", "1%橙装合成", "2%橙装合成", "3%橙装合成", "1%紫装合成", "2%紫装合成", "3%紫装合成", "伤害加深3", "伤害加深5", "伤害加深7", "1%技能伤害", "2%技能伤害", "3%技能伤害", "经验值2%", "经验值5%", "经验值8%"
        });
	   
	    // Seven tooltip rows in fixed order: name, level, stat, three bonus rows and price. These
	    // starting texts stay until the first fill call.
	    tooltipLines = (new String [] { 
           "名+【品质】", "Lớp:", "Hiệu lực", "Bổ sung 1", "B\u00f4\u0309 sung2", "B\u00f4\u0309 sung2", "Giá:"
        });
	    
	    // One colour per tooltip line, parallel to tooltipLines.
	    tooltipColors = (new int [] { 16777215, 16777215, 16777215, 16777215, 16777215, 16777215, 16777215 });
	    
	    quickSlotCount = 4;
	    
	    // Sized after quickSlotCount is assigned, so that assignment must stay first.
	    quickSlots = new String[quickSlotCount];
	    
	    // maxLevel is final, so the constructor is the only place it can be set.
	    this.maxLevel = 30;
	    this.resetTimer = 0;
	   
	    // Each quick slot gets a pair of ints, matching the two columns shiftQuickSlots copies.
	    quickSlotValues = new int[quickSlotCount][2];
	    
	    inventorySize = 32;
	    
	    // Both arrays depend on inventorySize, which is assigned just above.
	    itemGrid = new Item[13][this.inventorySize];
	    this.inventory = new Item[this.inventorySize];
	}
	
	/**
	 * True when any equipment slot holds an item.
	 */
	public boolean hasEquipped()
	{
		// Stops at the first non-null slot; an all-null equipment array returns false.
		boolean equipped = false;
		for (int i = 0; i < this.equipSlotCount; ++i)
		{
			if (equipment[i] == null)
				continue;
			equipped = true;
			break;
		}
		return equipped;
	}

	/**
	 * Builds a fresh Item and stores it in tempItem. A category of -1 gives null, which the drop
	 * code uses for a failed roll. When bonusIndices is non-null its first attributeCount entries
	 * are copied, so it must have at least that many. A null array fills every bonus with -1,
	 * meaning no bonus.
	 */
	public Item newItem(int category, int index, int amount, int rarity, int[] bonusIndices)
	{
	    
	    tempItem = new Item();
	    if (category != -1)
	    {
	      tempItem.category = category;
	      tempItem.index = index;
	      tempItem.amount = amount;
	      tempItem.rarity = rarity;
	      tempItem.bonusIndices = new int [attributeCount];
	      for (int i = 0; i < attributeCount; ++i)
	        if (bonusIndices != null)
	          tempItem.bonusIndices[i] = bonusIndices[i];
	        else
	          tempItem.bonusIndices[i] = -1;
	    }
	    else {
	    	tempItem = null;
	    }
	    return tempItem;
	}

	/**
	 * Returns the plain catalogue name with no rarity prefix. Gold (category 12) becomes its
	 * amount followed by a currency word, so 150 gold yields "150" plus that word. Categories
	 * outside 0–12 return null.
	 */
	public String getItemName(Item item)
	{
		String name = null;
		switch (item.category)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			name = itemNames[item.category][item.index];
			break;
		case 9:
			name = potionNames[item.index];
			break;
		case 10:
			name = materialNames[item.index];
			break;
		case 11:
			name = questItemNames[item.index];
			break;
		case 12:
			name = new StringBuffer().append(item.amount).append("Va\u0300ng").toString();
			break;
		}
		return name;
	}

	/**
	 * Same as getItemName except that ordinary equipment (index below the last in its row) is
	 * prefixed with rarityNames[rarity]. The last entry of each equipment row keeps its bare name,
	 * and rarity must lie in 0–4 for the prefixed path.
	 */
	public String getDisplayName(Item item)
	{
		String name = null;
		switch (item.category)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			if (item.index < itemNames[item.category].length - 1)
				name = new StringBuffer().append(rarityNames[item.rarity]).append(itemNames[item.category][item.index]).toString();
			else
				name = itemNames[item.category][item.index];
			break;
		case 9:
			name = potionNames[item.index];
			break;
		case 10:
			name = materialNames[item.index];
			break;
		case 11:
			name = questItemNames[item.index];
			break;
		case 12:
			name = new StringBuffer().append(item.amount).append("Va\u0300ng").toString();
			break;
		}
		return name;
	}

	/**
	 * Returns a packed colour: equipment by rarity, with the last item of each row getting one
	 * fixed colour; potions by half; materials, quest items and gold by category. Unknown
	 * categories keep the starting value.
	 */
	public int getColor(Item item)
	{
		int color = 16777215;
		switch (item.category)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// Only indices below the row length minus one (0–6 of 8) take the rarity colour; index
			// 7 takes the fixed colour in the else branch.
			if (item.index < itemNames[item.category].length - 1)
				switch (item.rarity)
				{
				case 0:
					color = 65535;
					break;
				case 1:
					color = 255;
					break;
				case 2:
					color = 16711680;
					break;
				case 3:
					color = 16711935;
					break;
				case 4:
					color = 16291840;
					break;
				}
			else
				color = 65280;
			break;
		case 9:
			// potionNames.length / 2 is 5, so indices 0–4 take one colour and 5–9 the other.
			if (item.index < potionNames.length / 2)
				color = 65280;
			else
				color = 255;
			break;
		case 10:
			color = 16776960;
			break;
		case 11:
			color = 16711731;
			break;
		case 12:
			color = 16776960;
			break;
		}
		return color;
	}

	/**
	 * Equipment reads statTable[category][index][rarity]; potions read potionAmounts, the amount
	 * restored. Materials, quest items and gold return 0. The short is widened to int on return.
	 */
	public int getStatValue(Item item)
	{
		short value = 0;
		switch (item.category)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			if (item.index < itemNames[item.category].length - 1)
				value = statTable[item.category][item.index][item.rarity];
			else
				value = statTable[item.category][item.index][item.rarity];
			break;
		case 9:
			value = potionAmounts[item.index];
			break;
		}
		return value;
	}

	/**
	 * Maps an item to the stat it affects: 1 attack for categories 0, 7 and 8; 2 defence for 1–6;
	 * 3 HP for potions 0–4; 4 MP for potions 5–9; 0 otherwise. applyItemChange, removeItemEffect,
	 * consumeItem and getAttributeName all branch on this value.
	 */
	public int getCategoryType(Item item)
	{
		int type = 0;
		switch (item.category)
		{
		case 0:
		case 7:
		case 8:
			type = 1;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			type = 2;
			break;
		case 9:
			if (item.index <= 4)
				type = 3;
			else
				type = 4;
			break;
		case 10:
		case 11:
		case 12:
			type = 0;
			break;
		default:
			type = 0;
		}
		return type;
	}

	/**
	 * Relies on getCategoryType never leaving 0–4, which matches attributeNames' five entries.
	 */
	public String getAttributeName(Item item)
	{
		return attributeNames[getCategoryType(item)];
	}

	/**
	 * Quest items and gold always require level 1; other categories read their tables, and unknown
	 * categories return 0.
	 */
	public byte getRequiredLevel(Item item)
	{
		byte level = 0;
		switch (item.category)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			level = levelRequirements[item.category][item.index];
			break;
		case 9:
			level = potionLevels[item.index];
			break;
		case 10:
			level = materialLevels[item.index];
			break;
		case 11:
			level = 1;
			break;
		case 12:
			level = 1;
			break;
		}
		return level;
	}

	/**
	 * Quest items return 0, and gold also returns 0 because no case matches category 12.
	 */
	public short getPrice(Item item)
	{
		short price = 0;
		switch (item.category)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			if (item.index < itemNames[item.category].length - 1)
				price = itemPrices[item.category][item.index];
			else
				price = itemPrices[item.category][item.index];
			break;
		case 9:
			price = potionPrices[item.index];
			break;
		case 10:
			price = materialPrices[item.index];
			break;
		case 11:
			price = 0;
			break;
		}
		return price;
	}

	/**
	 * Potion text is built from getStatValue, so a potion at index 2 produces the restore phrase
	 * with 400 and the HP word. Materials get one of three fixed texts by index range. Gold and
	 * unknown categories give null.
	 */
	public String getDescription(Item item)
	{
		String description = null;
		switch (item.category)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			if (item.index < itemNames[item.category].length - 1)
				description = itemDescriptions[item.category][item.index];
			else
				description = itemDescriptions[item.category][item.index];
			break;
		case 9:
			if (item.index < potionNames.length / 2)
				description = new StringBuffer().append("Instant phục hồi").append(getStatValue(item)).append("Cuộc sống").toString();
			else
				description = new StringBuffer().append("Instant phục hồi").append(getStatValue(item)).append("Mana").toString();
			break;
		case 10:
			// Material indices 0–14, 15–19 and 20–24 match the three groups in materialNames.
			if (item.index < 15)
				description = "制造装备的材料";
			else if (item.index < 20)
				description = "可以获得稀有物品的宝箱";
			else
				description = "开启宝箱的钥匙";
			break;
		case 11:
			description = questDescriptions[item.index];
			break;
		}
		return description;
	}

	/**
	 * The four bonus getters read bonusTable[category][index], so they only work for equipment
	 * categories 0–8. Entries 0 and 2 are material names, and entries 1 and 3 are counts.
	 */
	public String getFirstBonusName(Item item)
	{
		return bonusTable[item.category][item.index][0];
	}

	public int getFirstBonusValue(Item item)
	{
		// Integer.parseInt turns the stored count text into a number, for example "5" gives 5;
		// text that is not a number throws NumberFormatException.
		return Integer.parseInt(bonusTable[item.category][item.index][1]);
	}

	public String getSecondBonusName(Item item)
	{
		return bonusTable[item.category][item.index][2];
	}

	public int getSecondBonusValue(Item item)
	{
		return Integer.parseInt(bonusTable[item.category][item.index][3]);
	}

	/**
	 * Linear search by exact string match. The name must be non-null because equals is called on
	 * it. Reaching the last entry without a match returns -1.
	 */
	public int indexOfMaterial(String name)
	{
	    int i=0;
	    for (i = 0; i < materialNames.length; ++i)   
	      if (name.equals(materialNames[i]))
	        return i;
		 else if (i == materialNames.length - 1 && !name.equals(materialNames[i]))
		        return -1;
	    return i;
	}

	/**
	 * Builds a category-10 material for crafting. part 1 uses the first material and count from
	 * bonusTable, and part 2 the second. Any other part leaves index and amount at 0. With a sword
	 * at index 0, part 1 looks up the first listed material and yields amount 5.
	 */
	public Item createRecipeMaterial(Item item, int part)
	{
		int category = 0;
		int index = 0;
		int amount = 0;
		int rarity = 0;
		int[] bonuses = new int[this.attributeCount];
		for (int i = 0; i < this.attributeCount; i++) {
			  bonuses[i] = -1;
			}
		       category = 10;
		       switch(part){
		       case 1:
		    	   index = this.indexOfMaterial(this.getFirstBonusName(item));
		    	   amount = this.getFirstBonusValue(item);
		    	   break;
		       case 2:
		    	   index = this.indexOfMaterial(this.getSecondBonusName(item));
		    	   amount = this.getSecondBonusValue(item);
		    	   break;
		       }
		       // Built through the shared Game2.instance.itemManager, so it is that manager's
		       // tempItem that gets updated.
		       return Game2.instance.itemManager.newItem(category, index, amount, rarity, bonuses);
	}

	/**
	 * Sums amounts across every stack matching category and index, returning true as soon as the
	 * running total reaches item.amount. Two stacks of 20 and 10 satisfy a request for 25 at the
	 * second stack.
	 */
	public boolean hasStock(Item item)
	{
		int total = 0;
		for (int i = 0; i < inventorySize; ++i)
		{
			if (inventory[i] == null || item.category != inventory[i].category || item.index != inventory[i].index)
				continue;
			total += inventory[i].amount;
			if (total >= item.amount)
				return true;
		}
		return false;
	}

	/**
	 * Takes item.amount away from matching stacks in slot order and nulls each emptied slot. With
	 * stacks of 20 and 10 and a request for 25, the first slot is cleared (5 left to take) and the
	 * second drops to 5. If less is present than requested, every matching stack is emptied and
	 * the rest of the request is dropped.
	 */
	public void removeItem(Item item)
	{
		int remaining = item.amount;
		for (int i = 0; i < inventorySize; ++i)
		{
			if (inventory[i] == null || item.category != inventory[i].category || item.index != inventory[i].index)
				continue;
			if (remaining >= inventory[i].amount)
			{
				remaining -= inventory[i].amount;
				inventory[i].amount = 0;
			}
			else
			{
				inventory[i].amount -= remaining;
				remaining = 0;
			}
			if (inventory[i].amount <= 0)
				inventory[i] = null;
			if (remaining <= 0)
				break;
		}
	}

	/**
	 * Gives one unit of either the first or second material from the item's bonusTable entry,
	 * picked by a random(100) roll against 50. A null item returns null, and the item must belong
	 * to categories 0–8 for the lookup.
	 */
	public Item createRandomMaterial(Item item)
	{  
	   if (item == null)
	      return null;
	    int category = 10;
	    int index = 0;
	    if ((GfxUtil.random(100)) < 50)
	      index = indexOfMaterial(getFirstBonusName(item));
	    else
	      index = indexOfMaterial(getSecondBonusName(item));
	    int amount = 1;
	    int rarity = 0;
	    int[] bonusIndices = new int [attributeCount];
	    for (int i = 0; i < attributeCount; ++i)
	      bonusIndices[i] = -1;
	    return newItem(category, index, amount, rarity, bonusIndices);
	}

	/**
	 * -1 marks an empty bonus and maps to a single space; other values must be valid bonusNames
	 * indices.
	 */
	public String getBonusText(int bonusIndex)
	{
	    String text = null;
	    if (bonusIndex != -1)
	      text = bonusNames[bonusIndex];
	    else
	      text = " ";
	    return text;
	  }

	/**
	 * Rarity sets how many leading bonus slots get a random bonusNames index: 0 none, 1 the first,
	 * 2 the first two, 3 the first three, and the rest stay -1. With the constructor's
	 * attributeCount of 3, rarity 4 also fills all three. A rarity outside 0–4 matches no case and
	 * leaves the int array's default 0 in every slot.
	 */
	public int[] rollBonusIndices(int rarity)
	{
		int[] bonusIndices = new int[attributeCount];
		for (int i = 0; i < attributeCount; ++i)
		{
			switch (rarity)
			{
			case 0:
				bonusIndices[i] = -1;
				break;
			case 1:
				if (i > 0)
				{
					bonusIndices[i] = -1;
					break;
				}
				bonusIndices[i] = GfxUtil.random(bonusNames.length);
				break;
			case 2:
				if (i > 1)
				{
					bonusIndices[i] = -1;
					break;
				}
				bonusIndices[i] = GfxUtil.random(bonusNames.length);
				break;
			case 3:
				if (i > 2)
				{
					bonusIndices[i] = -1;
					break;
				}
				bonusIndices[i] = GfxUtil.random(bonusNames.length);
				break;
			case 4:
				if (i > 3)
				{
					bonusIndices[i] = -1;
					break;
				}
				bonusIndices[i] = GfxUtil.random(bonusNames.length);
			}
		}
		return bonusIndices;
	}

	/**
	 * Routes by category to one of four fillers. Null items and categories 12 and above leave the
	 * shared tooltip arrays as they were.
	 */
	public void fillTooltip(Item item)
	{
		if (item == null)
			return;
		switch (item.category)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			fillEquipTooltip(item);
			break;
		case 9:
			fillPotionTooltip(item);
			break;
		case 10:
			fillTreasureTooltip(item);
			break;
		case 11:
			fillQuestTooltip(item);
			break;
		}
	}

	public void fillEquipTooltip(Item item)
	{
		for (int i = 0; i < tooltipLines.length; ++i)
		{
			switch (i)
			{
			case 0:
				tooltipLines[i] = getDisplayName(item);
				tooltipColors[i] = getColor(item);
				break;
			case 1:
			{
				tooltipLines[i] = new StringBuffer().append("Cấp ứng dụng:").append(getRequiredLevel(item)).toString();
				// Compares against Hero.level through the class name, so the level is read from a
				// static field.
				if (Hero.level >= getRequiredLevel(item))
					tooltipColors[i] = 16777215;
				else
					tooltipColors[i] = 16711680;
				break;
			}
			case 2:
				tooltipLines[i] = new StringBuffer().append(getAttributeName(item)).append(":").append(getStatValue(item)).toString();
				tooltipColors[i] = 16777215;
				break;
			case 3:
				// Rarity gates which bonusIndices entries are shown, matching the slots
				// rollBonusIndices filled; a rarity-1 item shows only bonusIndices[0].
				if (item.rarity >= 1)
				{
					tooltipColors[i] = 65280;
					tooltipLines[i] = new StringBuffer().append("Bổ sung").append(getBonusText(item.bonusIndices[0])).toString();
				}
				else
				{
					tooltipColors[i] = 13027014;
					tooltipLines[i] = "Bổ sung---";
				}
				break;
			case 4:
				if (item.rarity >= 2)
				{
					tooltipColors[i] = 65280;
					tooltipLines[i] = new StringBuffer().append("Bổ sung").append(getBonusText(item.bonusIndices[1])).toString();
				}
				else
				{
					tooltipColors[i] = 13027014;
					tooltipLines[i] = "Bổ sung---";
				}
				break;
			case 5:
				if (item.rarity >= 3)
				{
					tooltipColors[i] = 65280;
					tooltipLines[i] = new StringBuffer().append("Bổ sung").append(getBonusText(item.bonusIndices[2])).toString();
				}
				else
				{
					tooltipColors[i] = 13027014;
					tooltipLines[i] = "Bổ sung---";
				}
				break;
			case 6:
				// The price is read through Game2.instance.itemManager rather than this instance's
				// getPrice.
				tooltipLines[i] = new StringBuffer().append("Giá:").append(Game2.instance.itemManager.getPrice(item)).append("Va\u0300ng").toString();
				tooltipColors[i] = 16776960;
				break;
			default:
				tooltipLines[i] = "---";
				tooltipColors[i] = 13027014;
			}
		}
	}

	public void fillPotionTooltip(Item item)
	{
		for (int i = 0; i < tooltipLines.length; ++i)
		{
			switch (i)
			{
			case 0:
				tooltipLines[i] = getDisplayName(item);
				tooltipColors[i] = getColor(item);
				break;
			case 1:
			{
				tooltipLines[i] = new StringBuffer().append("Cấp ứng dụng:").append(getRequiredLevel(item)).toString();
				if (Hero.level >= getRequiredLevel(item))
					tooltipColors[i] = 16777215;
				else
					tooltipColors[i] = 16711680;
				break;
			}
			case 2:
				tooltipLines[i] = new StringBuffer().append(getAttributeName(item)).append("Resume").append(getStatValue(item)).toString();
				tooltipColors[i] = 16777215;
				break;
			case 3:
				tooltipColors[i] = 13027014;
				tooltipLines[i] = "居家旅行必备良药！";
				break;
			case 4:
				tooltipColors[i] = 13027014;
				tooltipLines[i] = "";
				break;
			case 5:
				tooltipColors[i] = 13027014;
				tooltipLines[i] = "";
				break;
			case 6:
				tooltipLines[i] = new StringBuffer().append("Giá:").append(Game2.instance.itemManager.getPrice(item)).append("Va\u0300ng").toString();
				tooltipColors[i] = 16776960;
				break;
			default:
				tooltipLines[i] = "---";
				tooltipColors[i] = 13027014;
			}
		}
	}

	public void fillTreasureTooltip(Item item)
	{
		for (int i = 0; i < tooltipLines.length; ++i)
		{
			switch (i)
			{
			case 0:
				tooltipLines[i] = getDisplayName(item);
				tooltipColors[i] = getColor(item);
				break;
			case 1:
			{
				tooltipLines[i] = new StringBuffer().append("Cấp ứng dụng:").append(getRequiredLevel(item)).toString();
				if (Hero.level >= getRequiredLevel(item))
					tooltipColors[i] = 16777215;
				else
					tooltipColors[i] = 16711680;
				break;
			}
			case 2:
				tooltipLines[i] = "[Treasures]";
				tooltipColors[i] = getColor(item);
				break;
			case 3:
				tooltipColors[i] = 16777215;
				tooltipLines[i] = getDescription(item);
				break;
			case 4:
				tooltipColors[i] = 13027014;
				tooltipLines[i] = "";
				break;
			case 5:
				tooltipColors[i] = 13027014;
				tooltipLines[i] = "";
				break;
			case 6:
				tooltipLines[i] = new StringBuffer().append("Giá:").append(Game2.instance.itemManager.getPrice(item)).append("Va\u0300ng").toString();
				tooltipColors[i] = 16776960;
				break;
			default:
				tooltipLines[i] = "---";
				tooltipColors[i] = 13027014;
			}
		}
	}

	public void fillQuestTooltip(Item item)
	{
		for (int i = 0; i < tooltipLines.length; ++i)
		{
			switch (i)
			{
			case 0:
				tooltipLines[i] = getDisplayName(item);
				tooltipColors[i] = getColor(item);
				break;
			case 1:
			{
				tooltipLines[i] = new StringBuffer().append("Cấp ứng dụng:").append(getRequiredLevel(item)).toString();
				if (Hero.level >= getRequiredLevel(item))
					tooltipColors[i] = 16777215;
				else
					tooltipColors[i] = 16711680;
				break;
			}
			case 2:
				tooltipLines[i] = "[任务物品]";
				tooltipColors[i] = getColor(item);
				break;
			case 3:
				tooltipColors[i] = 16777215;
				tooltipLines[i] = getDescription(item);
				break;
			case 4:
				tooltipColors[i] = 13027014;
				tooltipLines[i] = "";
				break;
			case 5:
				tooltipColors[i] = 13027014;
				tooltipLines[i] = "";
				break;
			case 6:
				tooltipLines[i] = "Để bán";
				tooltipColors[i] = 16776960;
				break;
			default:
				tooltipLines[i] = "---";
				tooltipColors[i] = 13027014;
			}
		}
	}

	/**
	 * Builds a drop from monster.kind and monster.level, with every random choice going through
	 * GfxUtil.random. Kinds 5–8 always yield equipment, kinds 13 and 14 yield gold or a potion,
	 * and any other kind yields gold, equipment, a potion or more gold by chance. Each branch
	 * returns through newItem, so a category set to -1 returns null.
	 */
	public Item createDrop(Monster monster)
	{
		int category = 0;
		int index = 0;
		int amount = 0;
		int rarity = 0;
		int[] bonusIndices = new int[attributeCount];
		for (int i = 0; i < attributeCount; ++i)
			bonusIndices[i] = -1;
		switch (monster.kind)
		{
		case 5:
		case 6:
		case 7:
		case 8:
		{
			// A category outside 0–8 hits the default branch, becomes -1, and newItem then returns
			// null.
			category = GfxUtil.random(9);
			switch (category)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// A random(1000) roll below 1 picks the last entry of the row (index 7) with any
				// rarity. Otherwise the index comes from 0–6, and a random(100) roll sets rarity:
				// below 20 gives 0, 20–59 gives 1, 60–93 gives 2, 94–97 gives 3, 98–99 gives 4.
				if (GfxUtil.random(1000) < 1)
				{
					// itemNames[0].length - 1 is 7; every row has eight names, so row 0's length
					// stands for all of them.
					index = itemNames[0].length - 1;
					amount = 1;
					rarity = GfxUtil.random(rarityNames.length);
				}
				else
				{
					index = GfxUtil.random(itemNames[0].length - 1);
					amount = 1;
					int rarityRoll = GfxUtil.random(100);
					if (rarityRoll < 20)
						rarity = 0;
					else if (rarityRoll < 60)
						rarity = 1;
					else if (rarityRoll < 94)
						rarity = 2;
					else if (rarityRoll < 98)
						rarity = 3;
					else if (rarityRoll < 100)
						rarity = 4;
				}
				// Bonuses are rolled from the final rarity, so a rarity-2 drop carries two random
				// bonuses and -1 in the third slot.
				bonusIndices = rollBonusIndices(rarity);
				break;
			default:
				category = -1;
			}
			return newItem(category, index, amount, rarity, bonusIndices);
		}
		case 13:
		{
			if (GfxUtil.random(100) < 45)
			{
				category = 12;
				index = 0;
				// Gold is level × 4 plus a random part below the level. A level-10 monster gives
				// 40 plus random(10). The ternary passes 1 when level is 0, so random never
				// receives 0.
				amount = monster.level * 4 + GfxUtil.random(monster.level == 0 ? 1 : monster.level);
				rarity = 0;
			}
			else
			{
				category = 9;
				// potionType 0 picks the HP half (indices from 0) and 1 the MP half (from 5).
				// Higher level bands widen the random offset, so below level 15 only index 0 or 5
				// drops, and from 55 up any of the five in a half can.
				int potionType = GfxUtil.random(2);
				if (monster.level < 15)
					index = potionType == 0 ? 0 : 5;
				else if (monster.level < 30)
					index = potionType == 0 ? 0 + GfxUtil.random(2) : 5 + GfxUtil.random(2);
				else if (monster.level < 45)
					index = potionType == 0 ? 0 + GfxUtil.random(3) : 5 + GfxUtil.random(3);
				else if (monster.level < 55)
					index = potionType == 0 ? 0 + GfxUtil.random(4) : 5 + GfxUtil.random(4);
				else
					index = potionType == 0 ? 0 + GfxUtil.random(5) : 5 + GfxUtil.random(5);
				amount = 1;
				rarity = 0;
			}
			return newItem(category, index, amount, rarity, bonusIndices);
		}
		case 14:
		{
			if (GfxUtil.random(100) < 45)
			{
				category = 12;
				index = 0;
				// Same as kind 13 but doubled per level: a level-10 monster gives 80 plus
				// random(10).
				amount = monster.level * 8 + GfxUtil.random(monster.level == 0 ? 1 : monster.level);
				rarity = 0;
			}
			else
			{
				category = 9;
				int potionType = GfxUtil.random(2);
				// Kind 14's potion bands start one step wider than kind 13's, so even low-level
				// monsters can give index 0–1 or 5–6.
				if (monster.level < 15)
					index = potionType == 0 ? 0 + GfxUtil.random(2) : 5 + GfxUtil.random(2);
				else if (monster.level < 30)
					index = potionType == 0 ? 0 + GfxUtil.random(3) : 5 + GfxUtil.random(3);
				else if (monster.level < 45)
					index = potionType == 0 ? 0 + GfxUtil.random(4) : 5 + GfxUtil.random(4);
				else
					index = potionType == 0 ? 0 + GfxUtil.random(5) : 5 + GfxUtil.random(5);
				amount = 1;
				rarity = 0;
			}
			return newItem(category, index, amount, rarity, bonusIndices);
		}
		default:
		{
			// random(100) above 50 returns gold at once: (1 + random(level)) × 10, so a level-5
			// monster gives 10 to 50 in steps of 10.
			if (GfxUtil.random(100) > 50)
			{
				category = 12;
				index = 0;
				amount = (1 + GfxUtil.random(monster.level == 0 ? 1 : monster.level)) * 10;
				rarity = 0;
				return newItem(category, index, amount, rarity, bonusIndices);
			}
			// A second roll chooses: below 3 equipment, 3–7 a potion, and 8 and up a larger gold
			// amount.
			int roll = GfxUtil.random(100);
			if (roll < 3)
			{
				category = GfxUtil.random(9);
				switch (category)
				{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					if (GfxUtil.random(1000) < 1)
					{
						index = itemNames[0].length - 1;
						amount = 1;
						rarity = GfxUtil.random(rarityNames.length);
					}
					else
					{
						index = GfxUtil.random(itemNames[0].length - 1);
						amount = 1;
						int rarityRoll = GfxUtil.random(100);
						// Rarity thresholds here favour lower tiers more than kinds 5–8: below 40
						// gives 0, 40–69 gives 1, 70–94 gives 2, 95–98 gives 3, 99 gives 4.
						if (rarityRoll < 40)
							rarity = 0;
						else if (rarityRoll < 70)
							rarity = 1;
						else if (rarityRoll < 95)
							rarity = 2;
						else if (rarityRoll < 99)
							rarity = 3;
						else if (rarityRoll < 100)
							rarity = 4;
					}
					bonusIndices = rollBonusIndices(rarity);
					break;
				default:
					category = -1;
				}
			}
			else if (roll < 8)
			{
				category = 9;
				int potionType = GfxUtil.random(2);
				if (monster.level < 15)
					index = potionType == 0 ? 0 : 5;
				else if (monster.level < 30)
					index = potionType == 0 ? 0 + GfxUtil.random(2) : 5 + GfxUtil.random(2);
				else if (monster.level < 45)
					index = potionType == 0 ? 0 + GfxUtil.random(3) : 5 + GfxUtil.random(3);
				else if (monster.level < 55)
					index = potionType == 0 ? 0 + GfxUtil.random(4) : 5 + GfxUtil.random(4);
				else
					index = potionType == 0 ? 0 + GfxUtil.random(5) : 5 + GfxUtil.random(5);
				amount = 1;
				rarity = 0;
			}
			else
			{
				category = 12;
				index = 0;
				// Gold is (level × 2 + random(level)) × 10; a level-5 monster gives 100 plus 10 ×
				// random(5), so 100 to 140.
				amount = (monster.level * 2 + GfxUtil.random(monster.level == 0 ? 1 : monster.level)) * 10;
				rarity = 0;
			}
			return newItem(category, index, amount, rarity, bonusIndices);
		}
		}
	}

	/**
	 * Pushes an item onto the quick slots: every entry moves down one place, the oldest falls off
	 * the end, and slot 0 gets the item's display name and colour. The copy into names and values
	 * comes first because the shift overwrites the originals. resetTimer is set to 30 after each
	 * push.
	 */
	public void shiftQuickSlots(Item item)
	{
		String[] names = null;
		int[][] values = new int[quickSlotCount][2];
		names = new String [quickSlotCount];
		for (int i = 0; i < quickSlotCount; ++i)
		{
			names[i] = quickSlots[i];
			values[i][0] = quickSlotValues[i][0];
			values[i][1] = quickSlotValues[i][1];
		}
		for (int i = 0; i < quickSlotCount; ++i)
			if (i == 0)
			{
				quickSlots[0] = getDisplayName(item);
				quickSlotValues[0][0] = getColor(item);
				quickSlotValues[0][1] = getColor(item);
			}
			else
			{
				quickSlots[i] = names[i - 1];
				quickSlotValues[i][0] = values[i - 1][0];
				quickSlotValues[i][1] = values[i - 1][1];
			}
		resetTimer = 30;
	}

	/**
	 * Places an item in the bag by category, sets Game2.bagFullTimer to 8 when isInventoryFull
	 * reports no room, and finishes with updateFlags. A null item returns at once without updating
	 * the flags.
	 */
	public void addToInventory(Item item)
	{
		if (item == null)
			return;
		switch (item.category)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// Equipment never stacks, so it takes the first empty slot.
			if (isInventoryFull(item))
			{
				Game2.bagFullTimer = 8;
			}
			else
			{
				for (int i = 0; i < inventorySize; ++i)
				{
					if (inventory[i] != null)
						continue;
					inventory[i] = item;
					item = null;
					break;
				}
			}
			break;
		case 9:
		case 10:
			if (isInventoryFull(item))
			{
				Game2.bagFullTimer = 8;
			}
			else
			{
				// Potions and materials first top up the first matching stack still below
				// stackLimit. With a stack of 18 and 5 arriving, the stack becomes 20 and the
				// remaining 3 go on to the empty-slot loop.
				for (int i = 0; i < inventorySize; ++i)
					if (inventory[i] != null && item.category == inventory[i].category && item.index == inventory[i].index && inventory[i].amount < stackLimit)
					{
						if (inventory[i].amount + item.amount <= stackLimit)
						{
							inventory[i].amount += item.amount;
							item = null;
							break;
						}
						int room = stackLimit - inventory[i].amount;
						inventory[i].amount = stackLimit;
						item.amount -= room;
						break;
					}
				// When a stack took the whole amount, item is already null, so this loop only
				// writes null into the first empty slot it finds.
				for (int i = 0; i < inventorySize; ++i)
				{
					if (inventory[i] != null)
						continue;
					inventory[i] = item;
					item = null;
					break;
				}
			}
			break;
		case 11:
			if (isInventoryFull(item))
			{
				Game2.bagFullTimer = 8;
			}
			else
			{
				for (int i = 0; i < inventorySize; ++i)
				{
					if (inventory[i] != null)
						continue;
					inventory[i] = item;
					item = null;
					break;
				}
			}
			break;
		case 12:
			// Gold is added to the hero only while the total stays at or below 9,999,999; a drop
			// that would pass that cap is not added.
			if (Game2.instance.hero.gold + item.amount <= 9999999)
			{
				Game2.instance.hero.addGold(item.amount);
				item = null;
			}
			break;
		}
		updateFlags();
	}

	/**
	 * Recomputes both potion flags from scratch: indices 0–4 set hasQuickPotion and 5–9 set
	 * hasLargePotion.
	 */
	public void updateFlags()
	{
		hasQuickPotion = false;
		hasLargePotion = false;
		for (int i = 0; i < inventorySize; ++i)
		{
			if (inventory[i] == null || inventory[i].category != 9)
				continue;
			if (inventory[i].index <= 4)
				hasQuickPotion = true;
			else
				hasLargePotion = true;
		}
	}

	/**
	 * Drinks the first potion in slot order with index 0–4. selectedSlot is set before consumeItem
	 * so that an emptied stack clears this slot, then it is reset to -1.
	 */
	public void useQuickPotion()
	{
		for (int i = 0; i < inventorySize; ++i)
		{
			if (inventory[i] == null || inventory[i].category != 9 || inventory[i].index > 4)
				continue;
			Game2.instance.inventoryMenu.selectedSlot = i;
			consumeItem(inventory[i]);
			Game2.instance.inventoryMenu.selectedSlot = -1;
			break;
		}
	}

	/**
	 * Repeats the HP-potion search without consuming anything and stores the result in
	 * hasQuickPotion.
	 */
	public boolean checkQuickPotion()
	{
		boolean found = false;
		for (int i = 0; i < inventorySize; ++i)
		{
			if (inventory[i] == null || inventory[i].category != 9 || inventory[i].index > 4)
				continue;
			found = true;
			break;
		}
		hasQuickPotion = found;
		return found;
	}

	/**
	 * Mirror of useQuickPotion for potions with index 5–9, using the same selectedSlot handshake
	 * with consumeItem.
	 */
	public void useLargePotion()
	{
		for (int i = 0; i < inventorySize; ++i)
		{
			if (inventory[i] == null || inventory[i].category != 9 || inventory[i].index <= 4)
				continue;
			Game2.instance.inventoryMenu.selectedSlot = i;
			consumeItem(inventory[i]);
			Game2.instance.inventoryMenu.selectedSlot = -1;
			break;
		}
	}

	/**
	 * Stores whether any potion with index 5–9 remains in hasLargePotion.
	 */
	public boolean checkLargePotion()
	{
		boolean found = false;
		for (int i = 0; i < inventorySize; ++i)
		{
			if (inventory[i] == null || inventory[i].category != 9 || inventory[i].index <= 4)
				continue;
			found = true;
			break;
		}
		hasLargePotion = found;
		return found;
	}

	/**
	 * Acts on one bag slot. Equipment is swapped with the piece in categorySlots for its category,
	 * potions are consumed, and materials and quest items show a fixed message for 8 ticks.
	 * Out-of-range or empty slots do nothing, but the weapon display is still refreshed at the
	 * end.
	 */
	public void useInventorySlot(int slot)
	{
		if (0 <= slot && slot < inventory.length && inventory[slot] != null)
			switch (inventory[slot].category)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			{
				// Stats are adjusted before the swap, while categorySlots still holds the old
				// piece and inventory[slot] the new one.
				applyItemChange(categorySlots[inventory[slot].category], inventory[slot]);
				if (categorySlots[inventory[slot].category] == null)
				{
					categorySlots[inventory[slot].category] = inventory[slot];
					inventory[slot] = null;
					break;
				}
				// Swap: the old piece goes back into the bag slot the new one came from, so the
				// bag never needs a free slot to equip.
				Item item = categorySlots[inventory[slot].category];
				categorySlots[inventory[slot].category] = inventory[slot];
				inventory[slot] = item;
				item = null;
				break;
			}
			case 9:
			{
				// consumeItem clears an emptied stack through inventoryMenu.selectedSlot, so that
				// field must already point at this slot.
				consumeItem(inventory[slot]);
				break;
			}
			case 10:
			{
				DialogBox.timer = 8;
				DialogBox.message = "不可用";
				break;
			}
			case 11:
			{
				DialogBox.timer = 8;
				DialogBox.message = "不可用";
			}
			}
		// Always refreshes from categorySlots[0], the category-0 slot, whatever category was used.
		updatePlayerStats(categorySlots[0]);
	}

	/**
	 * Splits the item's getColor value into red, green and blue for Game2. The effect level is 3
	 * plus the index capped at 3, so index 5 gives 6 and index 1 gives 4. The second assignment
	 * overrides the first. With no item the components are 255 and the level is 1.
	 */
	public void updatePlayerStats(Item item)
	{
		if (item != null)
		{
			Game2.instance.weaponRed = GfxUtil.getRed(getColor(item));
			Game2.instance.weaponGreen = GfxUtil.getGreen(getColor(item));
			Game2.instance.weaponBlue = GfxUtil.getBlue(getColor(item));
			Game2.instance.weaponEffectLevel = 3 + item.index;
			Game2.instance.weaponEffectLevel = 3 + (item.index > 3 ? 3 : item.index);
		}
		else
		{
			Game2.instance.weaponRed = 255;
			Game2.instance.weaponGreen = 255;
			Game2.instance.weaponBlue = 255;
			Game2.instance.weaponEffectLevel = 1;
		}
	}

	/**
	 * worn is the piece currently in the slot, or null; incoming is the piece being equipped and
	 * must not be null.
	 */
	public void applyItemChange(Item worn, Item incoming)
	{
		// Both branches choose attack or defence by the incoming piece's type, so worn and
		// incoming must share a category. Replacing a worn piece with stat 20 by one with stat 34
		// applies -20 then +34, a net +14.
		if (worn == null)
		{
			if (getCategoryType(incoming) == 1)
				Game2.instance.hero.addAttack(getStatValue(incoming));
			else if (getCategoryType(incoming) == 2)
				Game2.instance.hero.addDefense(getStatValue(incoming));
		}
		else if (getCategoryType(incoming) == 1)
		{
			Game2.instance.hero.addAttack(-getStatValue(worn));
			Game2.instance.hero.addAttack(getStatValue(incoming));
		}
		else if (getCategoryType(incoming) == 2)
		{
			Game2.instance.hero.addDefense(-getStatValue(worn));
			Game2.instance.hero.addDefense(getStatValue(incoming));
		}
	}

	/**
	 * Reverses an equipped piece's stat when it is taken off; null does nothing.
	 */
	public void removeItemEffect(Item item)
	{
		if (item == null)
			return;
		if (getCategoryType(item) == 1)
			Game2.instance.hero.addAttack(-getStatValue(item));
		else if (getCategoryType(item) == 2)
			Game2.instance.hero.addDefense(-getStatValue(item));
	}

	/**
	 * Restores HP or MP by the potion's amount, then removes one from the stack. An emptied stack
	 * is cleared from the slot named by Game2.instance.inventoryMenu.selectedSlot, not by
	 * searching for the item, and the potion flags are then recomputed.
	 */
	public void consumeItem(Item item)
	{
		if (getCategoryType(item) == 3)
			Game2.instance.hero.restoreHp(getStatValue(item));
		else if (getCategoryType(item) == 4)
			Game2.instance.hero.restoreMp(getStatValue(item));
		item.amount -= 1;
		if (item.amount <= 0)
			clearInventorySlot(Game2.instance.inventoryMenu.selectedSlot);
		updateFlags();
	}

	/**
	 * Slot -1, any out-of-range slot and empty slots are ignored; the potion flags are re-checked
	 * in every case.
	 */
	public void clearInventorySlot(int slot)
	{
		if (0 <= slot && slot < inventory.length && inventory[slot] != null)
		{
			inventory[slot].amount = 0;
			inventory[slot] = null;
		}
		checkQuickPotion();
		checkLargePotion();
	}

	// Returns true when the item finds no room in the inventory; the result is also stored in inventoryFull.
	public boolean isInventoryFull(Item item)
	{
		// Any empty slot means room for every category, so the result is false.
		for (int i = 0; i < inventorySize; ++i)
			if (inventory[i] == null)
			{
				Game2.instance.inventoryFull = false;
				return false;
			}
		// With no empty slot, equipment (categories below 9) and quest items cannot fit.
		if (item.category < 9 || item.category == 11)
		{
			Game2.instance.inventoryFull = true;
			return true;
		}
		// Potions and materials still fit if a matching stack is below stackLimit. Gold, with no
		// empty slot, falls through to true.
		if (item.category == 9 || item.category == 10)
			for (int i = 0; i < inventorySize; ++i)
				if (inventory[i] != null && item.category == inventory[i].category && item.index == inventory[i].index && inventory[i].amount < stackLimit)
				{
					Game2.instance.inventoryFull = false;
					return false;
				}
		Game2.instance.inventoryFull = true;
		return true;
	}
}
