/*
 * Loads every map file at startup and hands the maps out by tier. The constructor builds two
 * default maps and creates an empty list for each tier the tier loader knows. It then reads an
 * index XML whose "file" entries name map files, and parses only the entries whose mappack
 * attribute matches one of the configured mappack paths. getRandomMapFile draws from a per-tier
 * bag, so each map of a tier comes out once before any map repeats.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import fr.talvotor.core.Clock;
import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MapHandler {

	String path;
	Map<Integer, Array<MapFile>> maps = new HashMap<Integer, Array<MapFile>>();
	/**
	 * This is the per-tier draw bag: maps leave it as they are drawn, and it is refilled from maps
	 * once it is empty.
	 */
	Map<Integer, Array<MapFile>> mapsTemp = new HashMap<Integer, Array<MapFile>>();
	MapFile defaultMap;
	MapFile defaultMap2;

	public MapHandler(Load load, String path) throws IOException {
		Load.print("-------Loading maps-------");
		Load.print("Loading defaults map");
		Clock cl = new Clock();
		
        try {
			// Desktop builds read assets two directories up, while Android reads them from the
			// asset root. If either default fails, the stack trace is printed and the app is asked
			// to exit.
			defaultMap = new MapFile("Default", "map default", (DeepDrill.isAndroidLaunched())?"scripts/maps/":"../../scripts/maps/", load.getTiers().getTier(0), DeepDrill.getConfig(), null, false);
			defaultMap2 = new MapFile("Default", "map default2", (DeepDrill.isAndroidLaunched())?"scripts/maps/":"../../scripts/maps/", load.getTiers().getTier(0), DeepDrill.getConfig(), null, false);
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.exit();
		}
        
    	// Both maps get a key for each known tier, so a lookup by a known tier never returns null.
    	for(Integer tier : load.getTiers().getTiers().keySet())
    	{
    		maps.put(tier, new Array<MapFile>());
    		mapsTemp.put(tier, new Array<MapFile>());
    	}
    	
		XmlReader reader = new XmlReader();
		Element file = reader.parse(Gdx.files.internal(((DeepDrill.isAndroidLaunched())?"":"../../") + path));
		String[] mappack = load.getConfig().getMappackpath();
		
		for(Element fileElement : file.getChildrenByName("file"))
		{
			boolean add = false;
			String mp = fileElement.getAttribute("mappack");
			for(String tp : mappack)
			{
				if(mp.equals(tp))
				{
					add = true;
					break;
				}
			}
			if(add)
			{
				FileHandle fileH = Gdx.files.internal(((DeepDrill.isAndroidLaunched())?"":"../../") + fileElement.getText());
				Element tempXML = new XmlReader().parse(fileH);
				
				try {
					// The tier comes from the map's own "tier" element. If that tier has no list,
					// the null lookup on the next line throws inside this try, and the map is only
					// logged and skipped.
					MapFile mapFile = new MapFile(fileH.parent().path(), fileH.nameWithoutExtension(), fileH.parent().path() + "/", load.getTiers().getTier(tempXML.getInt("tier")), DeepDrill.getConfig(), tempXML, false);
			        maps.get(mapFile.getTier()).add(mapFile);
				} catch (Exception e) {
					Load.print("Error While Loading Map " + fileH.nameWithoutExtension() + "\n" + e.getMessage());
				}
			}
		}
		// A tier with no map file gets one map of its default block, so a run can still go through it.
		for(Integer tier : maps.keySet())
			if(maps.get(tier).size == 0)
				maps.get(tier).add(new MapFile("", load.getTiers().getTier(tier), DeepDrill.getConfig()));
		System.out.println("Time spent loading map :" + cl.reset());
		Load.print("-------Maps loaded-------");
		Load.print();
	}
	
	public MapFile getRandomMapFile(int tier)
	{
		if(mapsTemp.get(tier).size == 0)
		{
			mapsTemp.get(tier).addAll(maps.get(tier));
		}
		// Math.random stays below 1, so the index is in 0..size-1. For example, with a bag of [A,
		// B, C] and a random value of 0.7, the index is 2, C is returned and the bag becomes [A,
		// B].
		int rand = (int) (mapsTemp.get(tier).size * Math.random());
		MapFile map = mapsTemp.get(tier).get(rand);
		mapsTemp.get(tier).removeIndex(rand);
		return map;
	}
	
	public MapFile getDefaultMap()
	{
		return defaultMap;
	}
	
	public MapFile getDefaultMap2()
	{
		return defaultMap2;
	}
	

}
