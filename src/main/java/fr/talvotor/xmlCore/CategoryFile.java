/*
 * Builds one category from an XML element: its own attributes, one CategoryBlock per statistic
 * child, and checks on those statistics. Any failing statistic or check throws out of the
 * constructor, so the caller drops the whole category. Statistics stay in document order, while
 * compareTo orders categories by id.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.core.TextureTypeVar;
import fr.talvotor.deepdrill.screen.Load;

public class CategoryFile implements Comparable<CategoryFile>{
	private int id;
	private String categoryName,description,categoryTexturePath,textureType;
	private boolean canOneStatExcess,holdTexture,canEnchant;
	private TextureFile categoryTexture;
	private Array<CategoryBlock>statistics=new Array<CategoryBlock>();
	private Load load;

	public CategoryFile(XmlReader.Element file, Load load) throws Exception {
		this.load=load;
		this.id=file.getInt("id");
		this.categoryName=file.get("name");
		this.description=file.get("description");
		this.categoryTexturePath=file.get("categoryTexture");
		for(XmlReader.Element temp:file.getChildrenByName("statistic")){
			statistics.add(new CategoryBlock(load,temp.getInt("id"),temp.get("statistic"),temp.get("name"),temp.get("description")
					,temp.getBoolean("canExcess"),temp.getBoolean("show"),temp.getBoolean("increaseDifference")
					,temp.get("texture")));
		}
		// Becomes true if at least one statistic can exceed, and stays false when none can or the
		// list is empty.
		canOneStatExcess=false;
		for(CategoryBlock temp:statistics){
			if(temp.isCanExcess())
				canOneStatExcess=true;
		}
		// The statistic ids must be exactly 0 to n-1. For example, {0,2,1} passes, {0,2} fails at
		// 1, and {0,0} fails at 1 because the duplicate leaves a gap. With no statistics the check
		// passes. This local id shadows the field, which is why the log below uses this.id.
		int id=0;
		boolean tested=false;
		for(int i=0;i<statistics.size;i++){
			for(CategoryBlock temp:statistics){
				if(temp.getId()==id){
					tested=true;
					break;
				}
			}
			if(!tested){
				throw new Exception("There is no id : "+id+" statistic");
			}
			tested=false;
			id++;
		}
		
		holdTexture=file.getBoolean("holdTexture");
		if(holdTexture){
			// textureType is read and validated only when holdTexture is true; otherwise
			// getTextureType returns null.
			this.textureType=file.get("textureType");
			if(!TextureTypeVar.isTextureTypeExist(textureType))
				throw new Exception("this texture type :"+textureType+"doesn't exist");
		}
		// Uses the same rule as canOneStatExcess, so the two flags always match.
		canEnchant=false;
		for (CategoryBlock tempelement : statistics) {
			if(tempelement.isCanExcess())
				canEnchant=true;
		}
		Load.print("Category Id : ["+this.id+"] Name : ["+this.categoryName+"] with : ["+statistics.size+"] statistics");
		Load.setLoadMSG(categoryName);
	}

	@Override
	public int compareTo(CategoryFile o) {
		return Integer.compare(this.id, o.id);
	}

	public int getId() {
		return id;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getDescription() {
		return description;
	}

	public TextureFile getCategoryTexture() {
		if(categoryTexture==null)
			categoryTexture=load.getTexture(categoryTexturePath);
		return categoryTexture;
	}

	public boolean isHoldTexture() {
		return holdTexture;
	}

	public String getTextureType() {
		return textureType;
	}

	public Array<CategoryBlock> getStatistics() {
		return statistics;
	}

	public boolean isCanEnchant() {
		return canEnchant;
	}

	public boolean isCanOneStatExcess() {
		return canOneStatExcess;
	}
	
}
