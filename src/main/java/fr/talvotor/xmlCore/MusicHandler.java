/*
 * Plays background music with fades, and one-shot sounds. setMusic queues a track and stopMusic
 * asks for silence. callFunction, given the frame time, does the work: it fades the current track
 * out, swaps in the queued one and fades that up to the profile's music volume, or fades out and
 * stops when silence was asked for. The fade speed per second is the profile music volume times
 * 1.5 plus 0.1. For example, at a volume of 0.6 the speed is 1.0, so a full fade-out takes 0.6 s.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import fr.talvotor.deepdrill.screen.Load;

public class MusicHandler {

	private String pathMusic, pathSound;
	private Music currentMusic = null, nextMusic = null;
	/**
	 * Holds the volume applied to currentMusic, which callFunction moves toward 0 or toward the
	 * profile volume.
	 */
	private float vol = 0;
	private float volmultiplier = 1;
	private boolean stopMusic = true;
	private Load load;
	
	public MusicHandler(Load load) throws Exception
	{
		this.load = load;
	}
	
	public String getPathMusic()
	{
		return pathMusic;
	}
	
	public String getPathSound()
	{
		return pathSound;
	}
	
	public void callFunction(float delta)
	{
		if(!stopMusic)
		{
			// Asking for the track that is already playing cancels the switch.
			if(nextMusic == currentMusic)
				nextMusic = null;
			if(nextMusic != null)
			{
				if(vol != 0)
				{
					vol -= (load.getProfile().getMusic() * 1.5f + 0.1f)*delta;
					if(vol < 0)
						vol = 0;
					currentMusic.setVolume(vol);
				}
				if(vol <= 0)
				{
					if(currentMusic != null)
						currentMusic.stop();
					// The new track starts at volume 0 and fades in on later calls through the
					// else branch below.
					currentMusic = nextMusic;
					currentMusic.setLooping(true);
					if(currentMusic != null)
					{
						currentMusic.play();
						currentMusic.setVolume(vol);
					}
					nextMusic = null;
				}
			}
			else
			{
				if(currentMusic != null)
				{
					if(vol != load.getProfile().getMusic())
					{
						vol += (load.getProfile().getMusic() * 1.5f + 0.1f)*delta;
						if(vol > load.getProfile().getMusic())
							vol = load.getProfile().getMusic();
					}
					currentMusic.setVolume(vol);
				}
			}
		}
		else
		{
			if(vol != 0)
			{
				vol -= (load.getProfile().getMusic() * 1.5f + 0.1f)*delta;
				if(vol < 0)
					vol = 0;
				currentMusic.setVolume(vol);
			}
			if(vol <= 0 && currentMusic != null)
			{
				if(currentMusic != null)
					currentMusic.stop();
				currentMusic = null;
				nextMusic = null;
			}
		}
	}
	
	public void setMusic(String name)
	{
		Music tmp = load.getMusic(name);
		if(tmp != null)
		{
			// Unknown names return null and leave the music as it is.
			nextMusic = tmp;
			stopMusic = false;
		}
	}
	
	public void stopMusic()
	{
		stopMusic = true;
	}
	
	public void playSound(String name)
	{
		Sound tmp = load.getSound(name);
		if(tmp != null)
			tmp.play(load.getProfile().getSound());
	}
	
}
