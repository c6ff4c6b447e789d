/**
 * One item, in the order ItemManager.newItem takes: category (0-8 equipment rows, 9 potion, 10
 * material, 11 quest item, 12 gold), index in that row, amount, rarity and the bonus rolls.
 */
public class Item
{
	public int category;
	public int index;
	public int amount;
	public int rarity;
	/**
	 * Saved with its own length, but read back with ItemManager.attributeCount entries.
	 */
	public int[] bonusIndices;
}
