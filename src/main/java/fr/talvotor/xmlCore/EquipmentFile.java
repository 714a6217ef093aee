/*
 * Builds one piece of equipment from an XML element and validates it against its category, which
 * must already be loaded in Load along with the items. Non-special equipment is always sellable,
 * and it is craftable when it lists components. Special equipment reads canSell from the file, and
 * its rarity is checked to lie in 0 to 5. Each statistic the category declares must have a
 * matching statistic child, whose amount is kept as the raw string after per-kind checks. Textures
 * are not loaded here: the two texture getters ask Load on the first call and cache the result.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.utils.XmlReader.Element;

import fr.talvotor.deepdrill.screen.Load;

import java.util.HashMap;

public class EquipmentFile implements Comparable<EquipmentFile> {

	private int id;
	private CategoryFile category;
	private String name;
	private int tier;
	private String description;
	private float tierlevel;

	/**
	 * Stays false for special equipment and for non-special equipment without components.
	 */
	private boolean canCraft = false;
	private TextureFile equipmentTexture;
	private String equipmentTexturePath;
	private boolean special;
	/**
	 * Set to -1 when the category allows one stat excess; otherwise read from the file.
	 */
	private int rarity;
	private String textureHoldPath;
	/**
	 * Statistic amounts are kept as the raw text from the file, keyed by the category's statistic
	 * entries.
	 */
	private HashMap<CategoryBlock, String> statistic = new HashMap<>();
	private HashMap<ItemFile, Integer> components = new HashMap<>();
	private TextureFile textureHold;
	private boolean canSell;
	private Load load;

	public EquipmentFile(Element file, Load load) throws Exception {
		this.load = load;
		category = load.getCategories().getCategory(file.getInt("categoryid"));
		id = file.getInt("id");
		name = file.get("name");
		tier = file.getInt("tier");
		description = file.get("description");
		tierlevel = file.getFloat("tierlevel");
		equipmentTexturePath = file.get("equipmenttexture");
		// Only categories that use a hold texture need texturehold, and an empty value is
		// rejected. For other categories the value is never read and textureHoldPath stays null.
		if (category.isHoldTexture()) {
			textureHoldPath = file.get("texturehold");
			if (textureHoldPath.equals(""))
				throw new Exception("Texture Hold not found lolcat is mad");
		}
		special = file.getBoolean("special");
		if (!special) {
			canSell = true;
			if (category.isCanOneStatExcess())
				rarity = -1;
			else {
				rarity = file.getInt("rarity");

			}
			// Components are keyed by item, so a repeated id keeps only the last amount.
			for (Element component : file.getChildrenByName("component")) {
				components.put(load.getItems().getItem(component.getInt("id")), component.getInt("amount"));
			}

			for (ItemFile c : components.keySet()) {
				if (!load.getItems().isThisItemExist(c.getId()))
					throw new Exception("this item : " + c + "doesn't exist");
			}

			// Any component at all makes the equipment craftable.
			if (components.keySet().size() != 0) {
				canCraft = true;
			}
		} else {
			canSell = file.getBoolean("canSell");
			rarity = file.getInt("rarity");
			if (rarity < 0 || rarity > 5)
				throw new Exception("Rarity must be between 0 and 5");
		}
		// For each statistic the category declares, the first statistic child with the same id is
		// taken. Children whose ids the category does not declare are ignored, and kinds not named
		// below are stored without a check.
		for (CategoryBlock cb : category.getStatistics()) {
			boolean problem = true;
			for (Element e : file.getChildrenByName("statistic")) {
				if (cb.getId() == e.getInt("id")) {
					problem = false;
					statistic.put(cb, e.get("amount"));

					// Each numeric kind must parse as a float and be non-negative. A value such as
					// abc fails parsing and gets the same message as a negative value, so FUEL -1
					// and FUEL abc both give Bad amount for FUEL.
					if (cb.getStatistic().equals("FUEL")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for FUEL");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for FUEL");
						}
					} else if (cb.getStatistic().equals("DURABILITY")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for DURABILITY");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for DURABILITY");
						}
					} else if (cb.getStatistic().equals("ENGINEPOWER")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for ENGINEPOWER");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for ENGINEPOWER");
						}
					} else if (cb.getStatistic().equals("ACCELERATION")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for ACCELERATION");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for ACCELERATION");
						}
					} else if (cb.getStatistic().equals("ROTATIONANGLE")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f || f > 180f)
								throw new Exception("Bad amount for ROTATIONANGLE");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for ROTATIONANGLE");
						}
					} else if (cb.getStatistic().equals("ROTATIONSPEED")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for ROTATIONSPEED");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for ROTATIONSPEED");
						}
					} else if (cb.getStatistic().equals("ARMOR")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for ARMOR");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for ARMOR");
						}
					} else if (cb.getStatistic().equals("CONDUCTANCE")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for CONDUCTANCE");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for CONDUCTANCE");
						}
					} else if (cb.getStatistic().equals("STRENGTH")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for STRENGTH");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for STRENGTH");
						}
					} else if (cb.getStatistic().equals("SPEEDLIMIT")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for SPEEDLIMIT");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for SPEEDLIMIT");
						}
					} else if (cb.getStatistic().equals("SIZE")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for SIZE");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for SIZE");
						}
					} else if (cb.getStatistic().equals("FUELCONSUMPTION")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for FUELCONSUMPTION");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for FUELCONSUMPTION");
						}
					} else if (cb.getStatistic().equals("LUCK")) {
						try {
							float f = Float.parseFloat(e.get("amount"));

							if (f < 0f)
								throw new Exception("Bad amount for LUCK");
						} catch (NumberFormatException e1) {
							throw new Exception("Bad amount for LUCK");
						}
					} else if (cb.getStatistic().equals("POLYGON")) {
						// Expects three ';'-separated parts, the first holding 14 ':'-separated values
						String[] onefixture = e.get("amount").split(";");
						 // For example, an amount with 14 ':'-separated values before the first
						 // ';' and two more ';' parts passes; the second and third parts are not
						 // checked here.
						 if (onefixture.length!=3)
								throw new Exception("Bad amount for POLYGON");
						  String[] slittedamount = onefixture[0].split(":");
						 if (slittedamount.length!=14)
								throw new Exception("Bad amount for POLYGON");
					}
					// Stops at the first matching child, so a later statistic child with the same
					// id is ignored.
					break;
				}

			}
			// A declared statistic with no matching child rejects the whole equipment.
			if (problem)
				throw new Exception("Statistic id :" + cb.getId() + " doesn't exist");
		}

		Load.print("Equipment Id : [" + id + "] Name : [" + name + "] Category Id : [" + category.getId()
				+ "] Require Tier : [" + tier + "]");
		Load.setLoadMSG(name);
	}

	public int getId() {
		return id;
	}

	public CategoryFile getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Loaded through Load the first time it is asked for, then cached in the field.
	 */
	public TextureFile getEquipmentTexture() {
		if (equipmentTexture == null)
			equipmentTexture = load.getTexture(equipmentTexturePath);
		return equipmentTexture;
	}

	public boolean isSpecial() {
		return special;
	}

	public int getRarity() {
		return rarity;
	}

	public boolean isCanSell() {
		return canSell;
	}

	public TextureFile getTextureHold() {
		if (textureHold == null)
			textureHold = load.getTexture(textureHoldPath);
		return textureHold;
	}

	/**
	 * Returns the internal map itself, not a copy.
	 */
	public HashMap<CategoryBlock, String> getStatistic() {
		return statistic;
	}

	public int getTier() {
		return tier;
	}

	/**
	 * Orders by tierlevel only, not by tier or name, so two pieces with equal tierlevel compare as
	 * equal.
	 */
	@Override
	public int compareTo(EquipmentFile other) {
		return Float.compare(tierlevel, other.tierlevel);
	}

	public HashMap<ItemFile, Integer> getComponents() {
		return components;
	}

	public float getTierlevel() {
		return tierlevel;
	}

	public boolean isCanCraft() {
		return canCraft;
	}

}
