/**
 * A monster placed by WorldMap.loadStageEvents: kind is the event type, level the id column.
 */
public class Monster
{
	public int kind;
	public int level;
	/**
	 * World pixels at the bottom centre of the 16 px square drawn for it.
	 */
	public int x;
	public int y;
}
