/*
 * Loads the game's settings from one XML document and keeps them as fields that the rest of the
 * game reads through getters. The constructor picks the source: a copy under DeepDrill/config/ on
 * external storage wins over the bundled internal file. It parses that source once and fills the
 * fields. save() serialises the same fields back as attributes of a config element, plus one
 * mappack child per pack path, and always writes to that external location. Only loadprint has a
 * setter, so it is the one value that can change between load and save.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.badlogic.gdx.utils.XmlWriter;

import fr.talvotor.deepdrill.DeepDrill;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Holds the game settings read from one XML file at construction. save() writes them back to the
 * external copy.
 */
public class Config {

	String configPath;
	private int mapsize;
	/**
	 * Stored already scaled as mapsize * 10 * entitypointcoefficient from the file; save() divides
	 * the scaling back out.
	 */
	private int entitypoint;
	private String version;
	private String blocksscriptspath;
	private String tiersscriptspath;
	private String itemsscriptspath;
	private String craftsscriptspath;
	private String categoriesscriptspath;
	private String equipmentsscriptspath;
	private float raritycoefficient;
	private String musicmenu;
	private String musiccredit;
	private String musicdie;
	private String soundbutton;
	private String soundwarning;
	private String sounditemcraft;
	private String soundequipmentcraft;
	private String soundrecyle;
	private String soundimprovement;
	private String soundequip;
	private String soundtowing;
	private String soundopening;
	private String mapsscriptspath;
	private String musicspath;
	private String soundspath;
	private String texturesspath;
	private String grayrarityframe;
	private String whiterarityframe;
	private String greenrarityframe;
	private String bluerarityframe;
	private String purplerarityframe;
	private String redrarityframe;
	
	private int loadprint;
	/**
	 * Texts of the mappack child elements in document order; the array is empty when there are
	 * none.
	 */
	private String[] mappackpath;
	
	/**
	 * A null path falls back to the default config. On a non-Android launch the path is prefixed
	 * with ../../ before being resolved as an internal file.
	 */
	public Config(String configPath) {
		if (configPath==null) {
			configPath="scripts/configs/config.xml";
		}
		
		if (!DeepDrill.isAndroidLaunched())
			configPath="../../"+configPath;
		
		FileHandle essentialConfig = Gdx.files.internal(configPath);
		
		// A copy on external storage takes precedence over the bundled config
		FileHandle configutsideapk = Gdx.files.external("DeepDrill/config/" + essentialConfig.name());
		// Only the file name of the internal path is kept, so scripts/configs/config.xml maps to
		// DeepDrill/config/config.xml.
		this.configPath = "DeepDrill/config/" + essentialConfig.name();
		if (configutsideapk.exists())
			essentialConfig = configutsideapk;

		XmlReader reader = new XmlReader();
		try {
			Element root = reader.parse(essentialConfig);
			mapsize = root.getInt("mapsize");
			// Example: mapsize 64 and entitypointcoefficient 2 give 64 * 10 * 2 = 1280 entity
			// points.
			entitypoint = mapsize * 10 * root.getInt("entitypointcoefficient");
			version = root.get("version");
			blocksscriptspath = root.get("blocksscriptspath");
			tiersscriptspath = root.get("tiersscriptspath");
			itemsscriptspath = root.get("itemsscriptspath");
			craftsscriptspath = root.get("craftsscriptspath");
			categoriesscriptspath = root.get("categoriesscriptspath");
			equipmentsscriptspath = root.get("equipmentsscriptspath");
			raritycoefficient = root.getFloat("raritycoefficient");
			musicmenu = root.get("musicmenu");
			musiccredit = root.get("musiccredit");
			musicdie = root.get("musicdie");
			soundbutton = root.get("soundbutton");
			soundwarning = root.get("soundwarning");
			sounditemcraft = root.get("sounditemcraft");
			soundequipmentcraft = root.get("soundequipmentcraft");
			soundrecyle = root.get("soundrecyle");
			soundimprovement = root.get("soundimprovement");
			soundequip = root.get("soundequip");
			soundtowing = root.get("soundtowing");
			soundopening = root.get("soundopening");
			mapsscriptspath = root.get("mapsscriptspath");
			musicspath = root.get("musicspath");
			soundspath = root.get("soundspath");
			texturesspath = root.get("texturesspath");
			grayrarityframe=root.get("grayrarityframe");
			whiterarityframe=root.get("whiterarityframe");
			greenrarityframe=root.get("greenrarityframe");
			bluerarityframe=root.get("bluerarityframe");
			purplerarityframe=root.get("purplerarityframe");
			redrarityframe=root.get("redrarityframe");
			loadprint = root.getInt("loadprint");
			
			// Collected into a growable Array first because the number of mappack children is only
			// known after the loop, then copied into a fixed-size array.
			Array<String> mapmpackstring = new Array<>();
			for (Element child:root.getChildrenByName("mappack")){
				mapmpackstring.add(new String(child.getText()));
			}
			
			mappackpath = new String[mapmpackstring.size];
			int i=0;
			for (String string:mapmpackstring){
				mappackpath[i]=string;
				i++;
			}
			
			System.out.println("Config file loaded : " + configPath);
		} catch (SerializationException e) {
			e.printStackTrace();
			Gdx.app.exit();
		}

	}

	public void save() throws IOException {
		// The whole document is built in memory first; the file is opened only once the XML string
		// is complete.
		StringWriter writer = new StringWriter();
		XmlWriter xml = new XmlWriter(writer);
		xml.element("config");
		xml.attribute("mapsize", mapsize);
		// Reverses the scaling done on load: 1280 / 10 / 64 = 2. Because entitypoint was built as
		// an exact multiple, the integer division gives back the coefficient that was read.
		xml.attribute("entitypointcoefficient", entitypoint / 10 / mapsize);
		xml.attribute("raritycoefficient", raritycoefficient);
		xml.attribute("version", version);
		xml.attribute("blocksscriptspath", blocksscriptspath);
		xml.attribute("tiersscriptspath", tiersscriptspath);
		xml.attribute("itemsscriptspath", itemsscriptspath);
		xml.attribute("craftsscriptspath", craftsscriptspath);
		xml.attribute("categoriesscriptspath", categoriesscriptspath);
		xml.attribute("equipmentsscriptspath", equipmentsscriptspath);
		xml.attribute("mapsscriptspath", mapsscriptspath);
		xml.attribute("musicspath", musicspath);
		xml.attribute("soundspath", soundspath);
		xml.attribute("texturesspath", texturesspath);
		xml.attribute("musicmenu", musicmenu);
		xml.attribute("musiccredit", musiccredit);
		xml.attribute("musicdie", musicdie);
		xml.attribute("soundbutton", soundbutton);
		xml.attribute("soundwarning", soundwarning);
		xml.attribute("sounditemcraft", sounditemcraft);
		xml.attribute("soundequipmentcraft", soundequipmentcraft);
		xml.attribute("soundrecyle", soundrecyle);
		xml.attribute("soundimprovement", soundimprovement);
		xml.attribute("soundequip", soundequip);
		xml.attribute("soundtowing", soundtowing);
		xml.attribute("soundopening", soundopening);
		xml.attribute("loadprint", loadprint);
		xml.attribute("grayrarityframe", grayrarityframe);
		xml.attribute("whiterarityframe", whiterarityframe);
		xml.attribute("greenrarityframe", greenrarityframe);
		xml.attribute("bluerarityframe", bluerarityframe);
		xml.attribute("purplerarityframe", purplerarityframe);
		xml.attribute("redrarityframe", redrarityframe);
		
		// Each pack path becomes its own mappack child with the path as its text, which is the
		// form the constructor reads back.
		for ( int i=0;i<mappackpath.length;i++)
			xml.element("mappack",mappackpath[i]);
		// Closes the config element so the closing tag is in the buffer before the buffer is
		// printed.
		xml.pop();
		
		// write(false) truncates instead of appending, so the external file holds only this
		// document.
		OutputStream stream = Gdx.files.external(configPath).write(false);
		PrintWriter printWriter = new PrintWriter(stream);

		printWriter.println(writer);
		printWriter.flush();
		printWriter.close();

		// The XmlWriter only wraps the StringWriter, whose content has already been printed, so
		// closing it does not change what was written to the file.
		xml.flush();
		xml.close();
	}

	public int getMapsize() {
		return mapsize;
	}

	public int getEntitypoint() {
		return entitypoint;
	}

	public String getBlocksscriptspath() {
		return blocksscriptspath;
	}

	public String getTiersscriptspath() {
		return tiersscriptspath;
	}

	public float getRaritycoefficient() {
		return raritycoefficient;
	}

	/**
	 * Returns the internal array itself, so changes made through it show up in the next save().
	 */
	public String[] getMappackpath() {
		return mappackpath;
	}

	public String getItemsscriptspath() {
		return itemsscriptspath;
	}

	public String getCraftsscriptspath() {
		return craftsscriptspath;
	}

	public String getCategoriesscriptspath() {
		return categoriesscriptspath;
	}

	public int getLoadprint() {
		return loadprint;
	}

	/**
	 * For the new value to reach the file, save() must be called afterwards.
	 */
	public void setLoadprint(int loadprint) {
		this.loadprint = loadprint;
	}

	public String getEquipmentsscriptspath() {
		return equipmentsscriptspath;
	}

	public String getMusicmenu() {
		return musicmenu;
	}

	public String getMusiccredit() {
		return musiccredit;
	}

	public String getMusicdie() {
		return musicdie;
	}

	public String getSoundwarning() {
		return soundwarning;
	}

	public String getSounditemcraft() {
		return sounditemcraft;
	}

	public String getConfigPath() {
		return configPath;
	}

	public String getSoundbutton() {
		return soundbutton;
	}

	public String getSoundequipmentcraft() {
		return soundequipmentcraft;
	}

	public String getSoundrecyle() {
		return soundrecyle;
	}

	public String getSoundimprovement() {
		return soundimprovement;
	}

	public String getSoundequip() {
		return soundequip;
	}

	public String getSoundtowing() {
		return soundtowing;
	}

	public String getSoundopening() {
		return soundopening;
	}

	public String getVersion() {
		return version;
	}

	public String getMapsscriptspath() {
		return mapsscriptspath;
	}

	public String getMusicspath() {
		return musicspath;
	}

	public String getSoundspath() {
		return soundspath;
	}

	public String getTexturesspath() {
		return texturesspath;
	}

	public String getGrayrarityframe() {
		return grayrarityframe;
	}

	public String getWhiterarityframe() {
		return whiterarityframe;
	}

	public String getGreenrarityframe() {
		return greenrarityframe;
	}

	public String getBluerarityframe() {
		return bluerarityframe;
	}

	public String getPurplerarityframe() {
		return purplerarityframe;
	}

	public String getRedrarityframe() {
		return redrarityframe;
	}
	
	

}
