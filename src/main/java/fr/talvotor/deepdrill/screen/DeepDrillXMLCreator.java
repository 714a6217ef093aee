/*
 * Writes XML index files listing the game's textures, script folders, maps, musics and sounds,
 * then passes straight to the loading screen. The constructor runs all ten index builds before the
 * first frame. Each build goes through createFile, which opens a files root and walks the folder,
 * handing subfolders to an overload that appends into the same writer. The first render switches
 * to the loader screen.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlWriter;

import fr.talvotor.deepdrill.DeepDrill;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Generates the XML lists of the game's asset files, then hands over to the loading screen
 *
 */

public class DeepDrillXMLCreator implements Screen
{
	
	private DeepDrill deepDrill;
	
	public DeepDrillXMLCreator(DeepDrill deepDrill){
		this.deepDrill=deepDrill;

		
		// All ten builds share one try block, so an IOException skips the remaining builds and is
		// only printed.
		try
		{
			createFile(Gdx.files.local("../../scripts/configs/textures.xml"),Gdx.files.internal("../../textures"),true,"png");
			createFile(Gdx.files.local("../../scripts/configs/blocks.xml"),Gdx.files.internal("../../scripts/blocks"),true,"xml");
			createFile(Gdx.files.local("../../scripts/configs/categories.xml"),Gdx.files.internal("../../scripts/categories"),true,"xml");
			createFile(Gdx.files.local("../../scripts/configs/crafts.xml"),Gdx.files.internal("../../scripts/crafts"),true,"xml");
			createFile(Gdx.files.local("../../scripts/configs/equipments.xml"),Gdx.files.internal("../../scripts/equipments"),true,"xml");
			createFile(Gdx.files.local("../../scripts/configs/items.xml"),Gdx.files.internal("../../scripts/items"),true,"xml");
			createFile(Gdx.files.local("../../scripts/configs/maps.xml"),Gdx.files.internal("../../scripts/maps"),true,"map");
			createFile(Gdx.files.local("../../scripts/configs/tiers.xml"),Gdx.files.internal("../../scripts/tiers"),true,"xml");
			createFile(Gdx.files.local("../../scripts/configs/musics.xml"),Gdx.files.internal("../../sounds/musics"),true,"mp3");
			createFile(Gdx.files.local("../../scripts/configs/sounds.xml"),Gdx.files.internal("../../sounds/sounds"),true,"ogg");
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
    /**
     * At this top level, map files lying directly in the folder are skipped. Maps are therefore
     * listed only from subfolders, where the overload adds the mappack attribute.
     */
    public void createFile(FileHandle file, FileHandle folder, boolean recursive, String extension) throws IOException{    
    	
    	StringWriter swriter = new StringWriter();
        XmlWriter xml = new XmlWriter(swriter);
        
        xml.element("files");
        for(FileHandle child : folder.list())
        {
        	if(child.isDirectory() && recursive){
        		createFile(xml, file, child, true, extension);
        	}
        	else if(!child.isDirectory() && child.extension().equals(extension) && !extension.equals("map")){
        		xml.element("file");
        		if(extension.equals("png")){
        			// A png gets isXmlExist=true when an .xml file with the same path and name
        			// exists.
        			if(Gdx.files.internal(child.pathWithoutExtension()+".xml").exists()){
            			xml.attribute("isXmlExist", true);
            		}
        		}
    			// Paths are stored with the ../../ prefix removed.
    			xml.text(child.toString().replace("../../", ""));
    			xml.pop();
        	}
        }
        // Closes the files root, so the document is complete in the StringWriter before it is
        // written out.
        xml.pop();

	    // write(false) overwrites any existing index file.
	    OutputStream stream = file.write(false);
	    PrintWriter printw = new PrintWriter(stream);
	    printw.println(swriter);
	    printw.flush();
	    printw.close();
		
        xml.flush();
        xml.close();
    }
    
   /**
    * For each subfolder, removes "tier" from its name and renames its files in list order. A
    * folder named tier3 gives map t3_1.map, map t3_2.map and so on.
    */
   public void rename(FileHandle folder){
    	for(FileHandle file : folder.list()){
			String name = file.name();
			name = name.replace("tier", "");
			int i=1;
			for(FileHandle map : file.list()){
				File mapFile = map.file();
				mapFile.renameTo(Gdx.files.internal(file.path()+"/map t"+name+"_"+(i++)+".map").file());
			}
		}
    }
	
	/**
	 * Appends into the caller's open files root and never pops it, so only the top-level
	 * createFile closes the document.
	 */
	public void createFile(XmlWriter xml, FileHandle file, FileHandle folder, boolean recursive, String extension) throws IOException{    
    	
        for(final FileHandle child : folder.list())
        {
        	if(child.isDirectory() && recursive){
        		createFile(xml, file, child, true, extension);
        	}
        	else if(!child.isDirectory() && child.extension().equals(extension)){
        		xml.element("file");
        		if(extension.equals("map")){
        			// The attribute holds the name of the folder two levels above the map file.
        			xml.attribute("mappack", child.parent().parent().name());
        		}
        		if(extension.equals("png")){
        			if(Gdx.files.internal(child.pathWithoutExtension()+".xml").exists()){
            			xml.attribute("isXmlExist", true);
            		}
        		}
    			xml.text(child.toString().replace("../../", ""));
    			xml.pop();
        	}
        }
    }

	
	
	@Override
	public void show()
	{

	}

	@Override
	public void render(float delta)
	{	
		
		// Runs on the first frame, so this screen is shown for only that frame.
		deepDrill.setScreen(deepDrill.getLoad());
	}

	@Override
	public void resize(int width, int height)
	{
	
	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	@Override
	public void hide()
	{

	}

	@Override
	public void dispose()
	{

	}

}
