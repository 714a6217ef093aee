/*
 * Loads block definitions into a map keyed by id. It parses an index whose file children name
 * block files, then reads each file's block elements into BlockFile objects. A block that fails to
 * build, or a file that fails to parse, is printed and skipped, and loading continues.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BlockHandler {
	Map<Integer, BlockFile>blocks;
	String path;
	public BlockHandler(String path, Load load) throws IOException{
		if(!DeepDrill.isAndroidLaunched())
			path="../../"+path;
		blocks=new HashMap<Integer, BlockFile>();
		if(!(path.equals("") || path.charAt(path.length()-1)=='/'))
			path+="/";
		this.path=path;
		Load.print(path);
		FileHandle fileTemp;
		XmlReader.Element file=new XmlReader().parse(Gdx.files.internal(path));
		Load.print("-------Loading blocks-------");
		for(XmlReader.Element temp:file.getChildrenByName("file")){
			// Listed paths get their own ../../ prefix off Android, so they are resolved from the
			// same base as the index, not from the index's folder.
			fileTemp=Gdx.files.internal((load.getDeepDrill().isAndroidLaunched()?"":"../../")+temp.getText());
			Load.print("Loading blocks in file: "+fileTemp.path());
			
			try {
				XmlReader.Element tempElement;
				for(Iterator<XmlReader.Element>i=new XmlReader().parse(fileTemp).getChildrenByName("block").iterator();i.hasNext();){
					tempElement=i.next();
					BlockFile cb;
					try {
						cb=new BlockFile(tempElement,load);
						// A later block with the same id replaces the earlier one. getBlock
						// returns null for an unknown id.
						blocks.put(cb.getId(), cb);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
			} catch (SerializationException e) {
				e.printStackTrace();
			}
			
		}
		Load.print("-------Blocks loaded-------");
		Load.print();
	}
	public BlockFile getBlock(int id) {
		
		return blocks.get(id);
	}
}
