/*
 * Holds one block definition read from an XML element's attributes; its texture is looked up
 * through Load on first request.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.deepdrill.screen.Load;

public class BlockFile {
	private int id;
	private String blockName;
	private float hardness,density,life;
	private TextureFile textureFile;
	private Load load;
	private String textureName;
	/**
	 * Any read that throws propagates before the log lines run. BlockHandler catches it and skips
	 * that block.
	 */
	public BlockFile(XmlReader.Element file,Load load) throws Exception {
		this.load=load;
		this.id=file.getInt("id");
		this.blockName=file.get("name");
		this.hardness=file.getFloat("hardness");
		this.density=file.getFloat("density");
		this.life=file.getFloat("life");
		textureName=file.get("texture");
		Load.print("Block Id : ["+id+"] Name : ["+blockName+"]");
		Load.setLoadMSG(blockName);
	}
	public int getId() {
		return id;
	}
	public String getBlockName() {
		return blockName;
	}
	public TextureFile getTextureFile() {
		// The result is cached only once it is non-null, so a missing texture is looked up again
		// on every call.
		if(textureFile==null)
		textureFile=load.getTexture(textureName);
		return textureFile;
	}
	public float getHardness() {
		return hardness;
	}
	public float getDensity() {
		return density;
	}
	public float getLife() {
		return life;
	}
}
