/*
 * Builds one crafting recipe from a craft XML element, resolving the crafted item and each
 * component item through the items already loaded in Load. Items must therefore be loaded before
 * any recipe. Recipes get sequential ids from a counter shared by every instance, and sort by
 * tier, then by crafted item name.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.utils.XmlReader.Element;

import fr.talvotor.deepdrill.screen.Load;

import java.util.HashMap;
import java.util.Map;

public class CraftFile implements Comparable<CraftFile> {

	/**
	 * Shared across all recipes and never reset here. An id is taken only after the checks below
	 * pass, so rejected recipes leave no gaps.
	 */
	private static int idincrease = 0;

	private int id;
	private int tier;
	private ItemFile itemcrafted;

	private int amount;
	private Map<ItemFile, Long> components = new HashMap<ItemFile, Long>();
	private Load load;

	public CraftFile(Element file, Load load) throws Exception {
		this.load = load;
		tier = file.getInt("tier");
		itemcrafted = load.getItems().getItem(file.getInt("itemid"));
		amount = file.getInt("amount");
		for (Element component : file.getChildrenByName("component")) {
			// Components are keyed by item, so two component entries with the same itemid keep
			// only the last amount.
			components.put(load.getItems().getItem(component.getInt("itemid")),
					Long.parseLong(component.get("amount")));
		}

		if (itemcrafted == null) {
			throw new Exception("this item : " + file.getInt("itemid") + "doesn't exist");
		}
		for (ItemFile c : components.keySet()) {
			if (!load.getItems().isThisItemExist(c.getId())) {
				throw new Exception("this item : " + c.getId() + "doesn't exist");
			}
		}
		id = idincrease;
		idincrease++;
		Load.print("Crafting Recipe Id : [" + id + "] ItemId : [" + itemcrafted.getId() + "] Amount : [" + amount
				+ "] Require Tier : [" + tier + "]");
		Load.setLoadMSG(amount + "x " + itemcrafted.getItemName());
	}

	public int getId() {
		return id;
	}

	public int getTier() {
		return tier;
	}

	public ItemFile getItemCrafted() {
		return itemcrafted;
	}

	public int getAmount() {
		return amount;
	}

	public Map<ItemFile, Long> getComponents() {
		return components;
	}

	@Override
	public int compareTo(CraftFile other) {
		int q = Integer.compare(getTier(), other.getTier());
		if (q == 0) {
			q = itemcrafted.getItemName().compareTo((other.getItemCrafted().getItemName()));
		}
		return q;
	}

}
