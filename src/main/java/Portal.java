/**
 * A door to another map. labelSide is the map edge it sits on (0 top, 1 bottom, 2 left, 3 right),
 * which is also the direction the hero walks into it; nameIndex is the target map.
 */
public class Portal
{
	public int portalId;
	public int centerX;
	public int centerY;
	public int halfWidth;
	public int halfHeight;
	public int labelSide;
	public String mapName;
	public int stage;
	public int nameIndex;

	public void init(int portalId, int centerX, int centerY, int width, int height, int labelSide, String mapName, int stage, int target, int event, int flag)
	{
		this.portalId = portalId;
		this.centerX = centerX;
		this.centerY = centerY;
		// Halved once here; an odd size rounds down, so a width of 33 gives a halfWidth of 16.
		this.halfWidth = width / 2;
		this.halfHeight = height / 2;
		this.labelSide = labelSide;
		this.mapName = mapName;
		this.stage = stage;
		// nameIndex is the map the portal leads to.
		this.nameIndex = target;
	}

	public void dispose()
	{
		// Only the name is released; the box and target stay usable.
		this.mapName = null;
	}
}
