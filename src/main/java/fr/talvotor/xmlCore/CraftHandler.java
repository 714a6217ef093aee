/*
 * Loads every crafting recipe listed by an index XML file and keeps them in a map keyed by recipe
 * id. Each file child of the index names a crafts file, and that file's craft elements are turned
 * into CraftFile objects one by one. A recipe that fails is printed and skipped, so loading
 * continues. The three query methods then pick recipes by tier: at most, exactly, or above a given
 * tier.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CraftHandler {
	Map<Integer, CraftFile> crafts;
	String path;

	public CraftHandler(String path, Load load) throws IOException {
		if (!DeepDrill.isAndroidLaunched())
			path = "../../" + path;
		
		crafts = new HashMap<Integer, CraftFile>();
		// Ensures a non-empty path ends with a slash; for example, data/crafts becomes
		// data/crafts/.
		if (!path.equals("")) {
			if (path.charAt(path.length() - 1) != '/') {
				path = path + "/";
			}
		}
		this.path = path;

		Load.print(path);
		XmlReader xml = new XmlReader();
		Element file = xml.parse(Gdx.files.internal(path));
		Load.print("-------Loading crafts-------");
		for (Element e : file.getChildrenByName("file")) {
			FileHandle craftsFile = Gdx.files
					.internal((DeepDrill.isAndroidLaunched()?"":"../../")+ e.getText());
			Load.print("Loading crafts in file: " + craftsFile.path());
			Element craftsRoot = new XmlReader().parse(craftsFile);
			for (Element craftElement : craftsRoot.getChildrenByName("craft")) {
				try {
					// Ids come from the shared counter in CraftFile, so each new recipe gets a
					// fresh key in the map.
					CraftFile c = new CraftFile(craftElement, load);
					crafts.put(c.getId(), c);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}
		Load.print("-------Crafts loaded-------");
		Load.print();
	}

	public CraftFile getCraft(int i) {
		return crafts.get(i);
	}

	public boolean isThisCraftExist(int i) {
		return crafts.containsKey(i);
	}

	/**
	 * Returns recipes whose tier is at most the given tier, sorted by CraftFile.compareTo (tier,
	 * then crafted item name); for example, tier 2 returns recipes of tiers up to 2.
	 */
	public CraftFile[] getCraftFilewithTier(int tier) {
		Array<CraftFile> crafttemp = new Array<>();
		for (CraftFile craft : crafts.values()) {
			if (craft.getTier() <= tier) {
				crafttemp.add(craft);
			}
		}

		CraftFile[] listcraft = new CraftFile[crafttemp.size];
		int m = 0;
		for (CraftFile craftf : crafttemp) {
			listcraft[m] = craftf;
			m++;
		}

		Arrays.sort(listcraft);
		return listcraft;
	}

	/**
	 * Same as the method above, but keeps only recipes of exactly this tier.
	 */
	public CraftFile[] getCraftinTier(int tier) {
		Array<CraftFile> crafttemp = new Array<>();
		for (CraftFile craft : crafts.values()) {
			if (craft.getTier() == tier) {
				crafttemp.add(craft);
			}
		}

		CraftFile[] listcraft = new CraftFile[crafttemp.size];
		int m = 0;
		for (CraftFile craftf : crafttemp) {
			listcraft[m] = craftf;
			m++;
		}

		Arrays.sort(listcraft);
		return listcraft;
	}

	/**
	 * Returns recipes not yet reachable at this tier, in ascending tier order only. Recipes of
	 * equal tier keep whatever order the map iteration and the swaps leave them in.
	 */
	public CraftFile[] getCraftFilelocked(int tier) {
		Array<CraftFile> crafttemp = new Array<>();
		for (CraftFile craft : crafts.values()) {
			if (craft.getTier() > tier) {
				crafttemp.add(craft);
			}
		}

		CraftFile[] listcraft = new CraftFile[crafttemp.size];
		int m = 0;
		for (CraftFile craftf : crafttemp) {
			listcraft[m] = craftf;
			m++;
		}

		// Order by tier only
		if (listcraft.length > 1) {
			for (int i = 0; i < listcraft.length; i++) {
				for (int x = i + 1; x < listcraft.length; x++) {
					if (listcraft[i].getTier() > listcraft[x].getTier()) {
						CraftFile c = listcraft[i];
						listcraft[i] = listcraft[x];
						listcraft[x] = c;
					}
				}
			}
		}

		return listcraft;
	}

	public Map<Integer, CraftFile> getCrafts() {
		return crafts;
	}

}
