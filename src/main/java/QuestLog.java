/**
 * Quest progress by quest id, and the quest a stage selects in quest mode.
 */
public class QuestLog
{
	public int[] progress = new int[104];
	public int selected = -1;

	public void select(int questId)
	{
		this.selected = questId;
	}

	// A selected quest that has not begun is marked begun.
	public void refresh()
	{
		// -1 means nothing is selected; a selected id must stay below 104, the array size.
		if (this.selected != -1 && this.progress[this.selected] == 0)
		{
			this.progress[this.selected] = 1;
		}
	}
}
