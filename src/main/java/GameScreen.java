/**
 * A screen Game2 shows and sends keys to: the main menu, or a menu over the paused world (the
 * inventory, the shop, the synthesis screen).
 */
public interface GameScreen
{
	public void open();

	public void paint();

	/**
	 * Called once per press from Game2's loop, never for a release.
	 */
	public void keyPressed(int keyCode);

	public void close();
}
