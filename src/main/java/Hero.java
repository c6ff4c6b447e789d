/**
 * The player's character: position on the map (at his feet, in world pixels), facing (0 up, 1
 * down, 2 left, 3 right, as a portal's labelSide), gold and stats.
 */
public class Hero
{
	/**
	 * Static, so one level is shared by every Hero.
	 */
	public static int level = 1;
	public int x;
	public int y;
	public int facing;
	public int gold;
	public int attack;
	public int defense;
	public int hp = 200;
	public int maxHp = 200;
	public int mp = 100;
	public int maxMp = 100;

	public int getX()
	{
		return this.x;
	}

	public int getY()
	{
		return this.y;
	}

	public void addGold(int amount)
	{
		this.gold += amount;
	}

	public void addAttack(int amount)
	{
		this.attack += amount;
	}

	public void addDefense(int amount)
	{
		this.defense += amount;
	}

	public void restoreHp(int amount)
	{
		// Healing stops at maxHp.
		this.hp = Math.min(this.maxHp, this.hp + amount);
	}

	public void restoreMp(int amount)
	{
		this.mp = Math.min(this.maxMp, this.mp + amount);
	}
}
