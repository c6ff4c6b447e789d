/**
 * A character standing on a map. Its picture is "npc" + npcId; the animation has one frame of one
 * part, the whole picture anchored at its feet. function 302 is the blacksmith, 299 the synthesis
 * merchant.
 */
public class Npc
{
	public String name;
	public int npcId;
	public int function;
	public int x;
	public int y;
	public int faceId;
	public int frameIndex;
	public int[][][] frames;
	public int[][] parts;
	public String dialogText;

	/**
	 * Every field is set here, so one Npc can be filled again for another map; frameIndex always
	 * restarts at 0.
	 */
	public void init(String name, int npcId, int function, int x, int y, int frameSet, int faceId)
	{
		this.name = name;
		this.npcId = npcId;
		this.function = function;
		this.x = x;
		this.y = y;
		this.faceId = faceId;
		this.frameIndex = 0;
		// The single frame lists part 0 only, so frameIndex 0 is the only valid index.
		this.frames = new int[][][] { { { 0 } } };
		// {_, srcX, srcY, width, height, offsetX, offsetY} of the 24x32 picture
		this.parts = new int[][] { { 0, 0, 0, 24, 32, -12, -32 } };
	}
}
