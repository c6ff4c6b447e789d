import java.util.Vector;

/**
 * The monsters of the current stage. Game2 draws them, defeats them and clears them on a stage
 * change.
 */
public class ObjectManager
{
	public Vector objects = new Vector();

	public void addObject(int type, int level, int x, int y, int side, Object data)
	{
		// Every call adds a new Monster, even for an identical type and position.
		Monster monster = new Monster();
		monster.kind = type;
		monster.level = level;
		monster.x = x;
		monster.y = y;
		this.objects.addElement(monster);
	}
}
