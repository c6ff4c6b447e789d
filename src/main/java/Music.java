import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The background music (Game2.music): one looping track, "/bgm" + track + ".wav", played only while
 * the sound setting is on. Where the machine has no audio line there is no player and it is silent.
 */
public class Music
{
	public Player player;
	public boolean on = true;

	public void load(int track)
	{
		try
		{
			this.player = Manager.createPlayer(getClass().getResourceAsStream("/bgm" + track + ".wav"), "audio/x-wav");
			// -1 loops the track forever.
			this.player.setLoopCount(-1);
		}
		catch (Exception e)
		{
			// Any failure leaves no player, so every later call does nothing until the next load.
			this.player = null;
		}
	}

	// Plays, when the sound is on.
	public void play()
	{
		try
		{
			if (this.on && this.player != null)
			{
				// Also called on resume, so with the sound off the game stays silent.
				this.player.start();
			}
		}
		catch (Exception e)
		{
			this.player = null;
		}
	}

	// Stops.
	public void stop()
	{
		try
		{
			if (this.player != null)
			{
				this.player.stop();
			}
		}
		catch (Exception e)
		{
			this.player = null;
		}
	}

	// Rewinds to the start.
	public void rewind()
	{
		try
		{
			if (this.player != null)
			{
				this.player.setMediaTime(0);
			}
		}
		catch (Exception e)
		{
			this.player = null;
		}
	}
}
