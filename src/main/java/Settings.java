/**
 * The game's settings (Game.settings). In quest mode 1 a stage selects its quest.
 */
public class Settings
{
	/**
	 * Starts at 0, so no stage selects a quest until this is 1.
	 */
	public int questMode = 0;
}
