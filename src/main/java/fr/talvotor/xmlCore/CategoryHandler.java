/*
 * Loads all categories into a map keyed by id, from an index whose file children name category
 * files. A category that throws is printed and skipped. A file that fails to parse, or ids that
 * leave a gap, ends the constructor with an exception.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CategoryHandler {
	private Map<Integer, CategoryFile>categories;
	private String path;
	public CategoryHandler(String path,Load load) throws Exception {
		if(!DeepDrill.isAndroidLaunched())
			path="../../"+path;
		categories=new HashMap<Integer, CategoryFile>();
		if(!(path.equals("") || path.charAt(path.length()-1)=='/'))
			path+="/";
		this.path=path;
		Load.print(path);
		XmlReader.Element file=new XmlReader().parse(Gdx.files.internal(path));
		Load.print("-------Loading categories-------");
		for(XmlReader.Element temp:file.getChildrenByName("file")){
			FileHandle fileTemp=Gdx.files.internal((load.getDeepDrill().isAndroidLaunched()?"":"../../")+temp.getText());
			Load.print("Loading categories in file: "+fileTemp.path());
			{
				XmlReader.Element tempElement;
				for(Iterator<XmlReader.Element>i=new XmlReader().parse(fileTemp).getChildrenByName("category").iterator();i.hasNext();){
					tempElement=i.next();
					try {
						CategoryFile category=new CategoryFile(tempElement,load);
						// A repeated id replaces the earlier category.
						categories.put(category.getId(), category);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		// Map keys are unique, so this check requires them to be exactly 0 to n-1; for example,
		// keys {0,1,3} fail at 2. A category skipped above leaves such a gap and makes loading
		// fail. An empty map passes.
		int id=0;
		boolean tested=false;
		for(int i=0;i<categories.keySet().size();i++){
			for(Iterator<Integer>i2=categories.keySet().iterator();i2.hasNext();){
				int temp=i2.next();
				if(temp==id){
					tested=true;
					break;
				}
			}
			if(!tested){
				throw new Exception("These ids aren't consecutive");
			}
			tested=false;
			id++;
		}
		Load.print("-------Categories loaded-------");
		Load.print();
	}
	public CategoryFile getCategory(int id) {
		return categories.get(id);
	}
	public boolean isThisCategoryExist(int id){
		return categories.containsKey(id);
	}
	/**
	 * Returns the live map, so any change a caller makes affects later lookups.
	 */
	public Map<Integer, CategoryFile> getCategories() {
		return categories;
	}
}
