/*
 * Holds one player's save: counters, settings, item stock, owned equipment and which piece fills
 * each category slot, and turns them into drill statistics. load parses save XML into these fields
 * and then calls resetTempVar. resetTempVar rebuilds the DEFAULT maxima from the equipped pieces
 * and refills fuel, durability and speed limit to them. The add and set methods change the running
 * values inside those maxima; on Android, the counter setters also report to leaderboards and
 * achievements. save writes the whole state back to XML on a background thread and stamps it with
 * a higher saveID, which load compares to choose between local and cloud copies.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.GPlayInterface;
import fr.talvotor.deepdrill.screen.Intro;
import fr.talvotor.deepdrill.screen.Load;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Random;

public class Profile
{
	/**
	 * Filled by the POLYGON statistic: 14 values, followed in that string by two corpse-size and
	 * two head-size values.
	 */
	private float[] DEFAULTpolygon = new float[12 + 2];
	private float[] DEFAULTheadsize = new float[2], DEFAULTcorpsesize = new float[2];
	private float DEFAULTfuel, DEFAULTdurability, DEFAULTenginepower, DEFAULTacceleration, DEFAULTspeedRotation, DEFAULTangle, DEFAULTarmor, DEFAULTstrenght,
			DEFAULTconsumption, DEFAULTsize, DEFAULTspeedlimit, DEFAULTluck, DEFAULTluckpercent, DEFAULTluckblock, DEFAULTconductance;
	/**
	 * Set true while a background save runs; save skips its work while it is set.
	 */
	private boolean cantsave = false;
	/**
	 * Item id to amount held; addItem keeps only amounts above zero.
	 */
	private HashMap<Integer, Long> items = new HashMap<Integer, Long>();
	/**
	 * equipments maps each owned instance id to its piece; equiped maps a category id to the piece
	 * worn in that slot.
	 */
	private HashMap<Integer, ProfileEquipment> equipments = new HashMap<Integer, ProfileEquipment>(), equiped = new HashMap<Integer, ProfileEquipment>();
	/**
	 * resistance and fuelresist are multipliers applied to losses, 1 meaning no reduction;
	 * durability, speedlimit and fuel are the running values capped by their DEFAULT maxima.
	 */
	private float resistance = 1, fuelresist = 1, durability, speedlimit, fuel;
	private int tier, recorddepth, totaldepth, equipmentcrafted, itemcrafted, equipmentenchanted, blockdestroyed, blockrecord, death;
	private long timeplayed, timeplayedrecord;
	private Load load;
	private TextureFile headDrill, corpseDrill;
	public SimpleCrypto SC = new SimpleCrypto();
	// USER SETTINGS
	private float fps, music, sound;
	/**
	 * Raised by one on every save and compared in load to pick the newer of a local and a cloud
	 * save.
	 */
	private int saveID;

	/**
	 * The bytes are decoded with the platform default charset; any exception from load reaches the
	 * caller, so a bad save fails construction.
	 */
	public Profile(Load load, byte[] save, boolean isFromGDrive) throws Exception
	{
		this.load = load;
		String str = new String(save);
		load(str, isFromGDrive);
	}

	/**
	 * The default save lives at a different relative path on Android and desktop. A load failure
	 * is only printed, and the method still saves and switches to the Intro screen.
	 */
	public void resetsave()
	{
		FileHandle file;
		if (DeepDrill.isAndroidLaunched())
			file = Gdx.files.internal("scripts/saves/defaultsave.xml");
		else file = Gdx.files.internal("../../scripts/saves/defaultsave.xml");
		try
		{
			load(file.readString(), false);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		forceSave();
		load.getDeepDrill().setScreen(new Intro(load));
	}

	/**
	 * Clears and rebuilds items, equipments and equiped, so an exception thrown partway leaves the
	 * profile partly loaded.
	 */
	public void load(String xml, boolean isFromGPlay) throws Exception
	{

		// For a cloud save with a local file present, the copy with the higher saveID is parsed;
		// on a tie the cloud copy is kept.
		if (isFromGPlay && Gdx.files.local("deepDrillSave.xml").exists())
		{
			int gDriveID = (new XmlReader().parse(xml)).getIntAttribute("saveID", 0);
			int localID = (new XmlReader().parse(new String(Gdx.files.local("deepDrillSave.xml").readBytes()))).getIntAttribute("saveID", 0);
			Load.print(localID + " " + gDriveID);
			if (localID > gDriveID)
			{
				xml = new String(Gdx.files.local("deepDrillSave.xml").readBytes());
				Load.print("Local is older than GDrive Save, loading local save instead");
			}
		}
		System.out.println("Load");
		XmlReader.Element xmlreaderelement = new XmlReader().parse(xml);
		saveID = xmlreaderelement.getInt("saveID", 0);
		recorddepth = xmlreaderelement.getInt("recorddepth", 0);
		totaldepth = xmlreaderelement.getInt("totaldepth", 0);
		equipmentcrafted = xmlreaderelement.getInt("equipmentcrafted", 0);
		itemcrafted = xmlreaderelement.getInt("itemcrafted", 0);
		equipmentenchanted = xmlreaderelement.getInt("equipmentenchanted", 0);
		blockdestroyed = xmlreaderelement.getInt("blockdestroyed", 0);
		timeplayed = xmlreaderelement.getInt("timeplayed", 0);
		timeplayedrecord = xmlreaderelement.getInt("timeplayedrecord", 0);
		blockrecord = xmlreaderelement.getInt("blockrecord", 0);
		death = xmlreaderelement.getInt("death", 0);
		music = xmlreaderelement.getFloat("music", 0.5f);
		sound = xmlreaderelement.getFloat("sound", 0.6f);
		fps = xmlreaderelement.getFloat("fps", 30);
		tier = xmlreaderelement.getInt("tier", -1);
		// The fuel read here is replaced by resetTempVar at the end of this method.
		fuel = xmlreaderelement.getFloat("fuel", 100);
		items.clear();

		for (XmlReader.Element item : xmlreaderelement.getChildrenByName("item"))
		{
			try
			{
				// An unknown item id or an amount that does not parse as a long is printed and
				// skipped, so one bad entry does not abort the load.
				if (!load.getItems().isThisItemExist(item.getInt("id")))
					throw new Exception("this Item doesn't exist");
				items.put(item.getInt("id"), Long.parseLong(item.get("amount")));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		equiped.clear();
		equipments.clear();
		HashMap<Integer, Integer> tempHash;
		for (XmlReader.Element child1 : xmlreaderelement.getChildrenByName("equipment"))
		{
			tempHash = new HashMap<Integer, Integer>();
			for (XmlReader.Element stats : child1.getChildrenByName("statistic"))
			{
				tempHash.put(stats.getInt("id"), stats.getInt("amount"));
			}
			try
			{
				// An equipment entry whose construction fails is printed and left out; an equiped
				// entry pointing at it then gets a null slot below.
				ProfileEquipment equipment = new ProfileEquipment(load, child1.getInt("id"), child1.getInt("equipmentid"), child1.getInt("enchanted"), child1
						.getInt("rarity"), tempHash);
				equipments.put(child1.getInt("id"), equipment);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		for (XmlReader.Element child1 : xmlreaderelement.getChildrenByName("equiped"))
		{
			// An id with no matching equipment stores null here, which the check below turns into
			// an exception.
			equiped.put(child1.getInt("categoryid"), equipments.get(child1.getInt("id")));
		}
		for (Integer tempint : equiped.keySet())
		{
			if (equiped.get(tempint) == null)
				throw new Exception("Missing one equiped category");
			if (!equipments.containsKey(equiped.get(tempint).getId()))
				throw new Exception("equipment id :" + equiped.get(tempint) + " doesn't exist");
		}
		// Must come after equiped is filled, because it derives every DEFAULT statistic from the
		// equipped pieces.
		resetTempVar();
	}

	public void save()
	{
		// cantsave lets only one background save run at a time. A call made while a save is
		// running does nothing. The flag is cleared when saveT ends, even by an exception.
		if (!cantsave)
		{
			cantsave = true;
			Thread thread = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					saveT();
				}
			});
			thread.start();
		}
	}

	/**
	 * Runs on the thread started by save and writes the same attributes and child elements that
	 * load reads.
	 */
	private void saveT()
	{
		// Shallow copies of the three maps, so this thread iterates its own maps while the game
		// thread may change the live ones; the ProfileEquipment objects are still shared.
		HashMap<Integer, Long> items = new HashMap<Integer, Long>();
		HashMap<Integer, ProfileEquipment> equipments = new HashMap<Integer, ProfileEquipment>(), equiped = new HashMap<Integer, ProfileEquipment>();
		items.putAll(this.items);
		equipments.putAll(this.equipments);
		equiped.putAll(this.equiped);
		try
		{
			StringWriter writer = new StringWriter();
			XmlWriter xml = new XmlWriter(writer);
			xml.element("save");
			// Increments the field itself, so the new id is both written and kept for the next
			// comparison in load.
			xml.attribute("saveID", ++saveID);
			xml.attribute("recorddepth", getRecorddepth());
			xml.attribute("totaldepth", getTotaldepth());
			xml.attribute("itemcrafted", getItemcrafted());
			xml.attribute("equipmentcrafted", getEquipmentcrafted());
			xml.attribute("equipmentenchanted", getEquipmentenchanted());
			xml.attribute("blockdestroyed", getBlockdestroyed());
			xml.attribute("blockrecord", getBlockrecord());
			xml.attribute("death", getDeath());
			xml.attribute("timeplayed", getTimeplayed());
			xml.attribute("timeplayedrecord", getTimeplayedrecord());
			xml.attribute("sound", getSound());
			xml.attribute("music", getMusic());
			xml.attribute("fps", getFps());
			xml.attribute("tier", getTier());
			xml.attribute("fuel", getFuel());

			for (Integer tempint : items.keySet())
			{
				xml.element("item");
				xml.attribute("id", tempint);
				xml.attribute("amount", items.get(tempint));
				xml.pop();
			}
			for (Integer tempint : equipments.keySet())
			{
				xml.element("equipment");
				xml.attribute("id", tempint);
				xml.attribute("equipmentid", equipments.get(tempint).getEquipment().getId());
				xml.attribute("enchanted", equipments.get(tempint).getEnchanted());
				xml.attribute("rarity", equipments.get(tempint).getRarity());
				for (Integer tempint2 : equipments.get(tempint).getStatistics().keySet())
				{
					xml.element("statistic");
					xml.attribute("id", tempint2);
					xml.attribute("amount", equipments.get(tempint).getStatistics().get(tempint2));
					xml.pop();
				}
				xml.pop();
			}
			for (Integer tempint : equiped.keySet())
			{
				xml.element("equiped");
				xml.attribute("categoryid", tempint);
				xml.attribute("id", equiped.get(tempint).getId());
				xml.pop();
			}
			xml.pop();
			// End of XML
			if (load.getDeepDrill().isAndroidLaunched())
			{
				Gdx.files.local("deepDrillSave.xml").delete();
				OutputStream stream = Gdx.files.local("deepDrillSave.xml").write(false);
				PrintWriter printw = new PrintWriter(stream);
				printw.println(writer);
				printw.flush();
				printw.close();
			}
			try
			{
				// The same bytes and the new saveID go to load.changeSave; a failure there is
				// printed and the writers are still closed.
				load.changeSave(writer.toString().getBytes(), saveID);
			} catch (Exception e)
			{

				e.printStackTrace();
			}
			xml.flush();
			xml.close();
			writer.flush();
			writer.close();
		} catch (IOException e1)
		{

			e1.printStackTrace();
		} finally
		{
			cantsave = false;
		}
	}

	/**
	 * Delegates to save, so it is also skipped while another save is running.
	 */
	public void forceSave()
	{
		save();
	}

	public void exit()
	{
		Gdx.app.exit();
	}

	/**
	 * Fields are not zeroed first, so a statistic that no equipped piece supplies keeps its value
	 * from the previous call.
	 */
	public void resetTempVar()
	{
		for (Integer equipedtemp : equiped.keySet())
		{
			ProfileEquipment profequiptemp = equiped.get(equipedtemp);
			// Only categories that hold a texture set headDrill or corpseDrill, chosen by the
			// texture type HEAD or CORPSE.
			if (profequiptemp.getEquipment().getCategory().isHoldTexture())
				if (profequiptemp.getEquipment().getCategory().getTextureType().equals("HEAD"))
				{
					headDrill = profequiptemp.getEquipment().getTextureHold();
				} else if (profequiptemp.getEquipment().getCategory().getTextureType().equals("CORPSE"))
					corpseDrill = profequiptemp.getEquipment().getTextureHold();
			// Base values come as strings from the equipment definition; if two equipped pieces
			// give the same statistic, the one met later in map order overwrites the earlier one.
			for (CategoryBlock stattemp : profequiptemp.getEquipment().getStatistic().keySet())
			{
				String amount = profequiptemp.getEquipment().getStatistic().get(stattemp);
				String stat = stattemp.getStatistic();
				if (stat.equals("FUEL"))
				{
					DEFAULTfuel = (float) Double.parseDouble(amount);
				}
				if (stat.equals("DURABILITY"))
				{
					DEFAULTdurability = (float) Double.parseDouble(amount);
				}
				if (stat.equals("ENGINEPOWER"))
				{
					DEFAULTenginepower = (float) Double.parseDouble(amount);
				}
				if (stat.equals("ACCELERATION"))
				{
					DEFAULTacceleration = (float) Double.parseDouble(amount);
				}
				if (stat.equals("ROTATIONANGLE"))
				{
					DEFAULTangle = (float) Double.parseDouble(amount);
				}
				if (stat.equals("ROTATIONSPEED"))
				{
					DEFAULTspeedRotation = (float) Double.parseDouble(amount);
				}
				if (stat.equals("ARMOR"))
				{
					DEFAULTarmor = (float) Double.parseDouble(amount);
				}
				if (stat.equals("CONDUCTANCE"))
				{
					DEFAULTconductance = (float) Double.parseDouble(amount);
				}
				if (stat.equals("STRENGTH"))
				{
					DEFAULTstrenght = (float) Double.parseDouble(amount);
				}
				if (stat.equals("SPEEDLIMIT"))
				{
					DEFAULTspeedlimit = (float) Double.parseDouble(amount);
				}
				if (stat.equals("SIZE"))
				{
					DEFAULTsize = (float) Double.parseDouble(amount);
				}
				if (stat.equals("FUELCONSUMPTION"))
				{
					DEFAULTconsumption = (float) Double.parseDouble(amount);
				}
				if (stat.equals("LUCK"))
				{
					DEFAULTluck = (float) Double.parseDouble(amount);
				}
				if (stat.equals("POLYGON"))
				{
					// Expects three groups split by ';', each holding numbers split by ':': 14
					// polygon values, then 2 corpse-size values, then 2 head-size values.
					String[] strtemp = amount.split(";");
					String[] strtemp2 = strtemp[0].split(":");
					if (strtemp2.length != 12 + 2)
					{
						Gdx.app.error("mdr", "FUCK");
					}
					for (int i = 0; i < strtemp2.length; i++)
						DEFAULTpolygon[i] = (float) Double.parseDouble(strtemp2[i]);
					strtemp2 = strtemp[1].split(":");
					if (strtemp2.length != 2)
					{
						Gdx.app.error("mdr", "FUCK");
					}
					for (int i = 0; i < strtemp2.length; i++)
						DEFAULTcorpsesize[i] = (float) Double.parseDouble(strtemp2[i]);
					strtemp2 = strtemp[2].split(":");
					if (strtemp2.length != 2)
					{
						Gdx.app.error("mdr", "FUCK");
					}
					for (int i = 0; i < strtemp2.length; i++)
						DEFAULTheadsize[i] = (float) Double.parseDouble(strtemp2[i]);
				}
			}
			// Per-instance rolls are percentages on top of the base; a roll of 25 gives a factor
			// of 1.25, so a base fuel of 80 becomes 100.
			for (Integer statisticId : profequiptemp.getStatistics().keySet())
			{
				String stat = profequiptemp.getEquipment().getCategory().getStatistics().get(statisticId).getStatistic();
				// The division is done in float, so a roll of 7 gives 1.07 rather than 1.
				float amount = 1 + (float) profequiptemp.getStatistics().get(statisticId) / 100;
				if (stat.equals("FUEL"))
				{
					DEFAULTfuel *= amount;
					continue;
				}
				if (stat.equals("DURABILITY"))
				{
					DEFAULTdurability *= amount;
					continue;
				}
				if (stat.equals("ENGINEPOWER"))
				{
					DEFAULTenginepower *= amount;
					continue;
				}
				if (stat.equals("ACCELERATION"))
				{
					DEFAULTacceleration *= amount;
					continue;
				}
				if (stat.equals("ROTATIONANGLE"))
				{
					DEFAULTangle *= amount;
					continue;
				}
				if (stat.equals("ROTATIONSPEED"))
				{
					DEFAULTspeedRotation *= amount;
					continue;
				}
				if (stat.equals("ARMOR"))
				{
					DEFAULTarmor *= amount;
					continue;
				}
				if (stat.equals("CONDUCTANCE"))
				{
					DEFAULTconductance *= amount;
					continue;
				}
				if (stat.equals("STRENGTH"))
				{
					DEFAULTstrenght *= amount;
					continue;
				}
				if (stat.equals("SPEEDLIMIT"))
				{
					DEFAULTspeedlimit *= amount;
					continue;
				}
				if (stat.equals("SIZE"))
				{
					DEFAULTsize *= amount;
					continue;
				}
				if (stat.equals("FUELCONSUMPTION"))
				{
					DEFAULTconsumption *= amount;
					continue;
				}
				if (stat.equals("LUCK"))
				{
					DEFAULTluck *= amount;
					continue;
				}
			}
		}
		// Size scales maximum durability, so a base of 100 with size 1.5 gives 150.
		DEFAULTdurability = DEFAULTdurability * DEFAULTsize;
		// Running durability, speed limit and fuel restart at their maxima.
		durability = DEFAULTdurability;
		speedlimit = DEFAULTspeedlimit;
		fuel = getDEFAULTfuel();
		setluckpercent(DEFAULTluck);
		int block = 1;
		int times = 10;
		// luckblock counts the decimal digits of luck's whole part, with 1 below 10: luck 250
		// passes 10 and 100, stops at 1000, and gives 3.
		while (DEFAULTluck >= times)
		{
			times *= 10;
			block += 1;
		}
		DEFAULTluckblock = block;
		setresistance(DEFAULTarmor);
		setfuelresist(DEFAULTconductance);
	}

	public void resetFuel()
	{
		fuel = getDEFAULTfuel();
	}

	/**
	 * For luck of zero or more the result runs from 10 toward 50: luck 2000 gives atan(1)/pi*80 +
	 * 10 = 30.
	 */
	public void setluckpercent(float luck)
	{
		DEFAULTluckpercent = (float) (Math.atan(luck / 2000.0) / Math.PI * 80) + 10;
		System.out.print("Luck perc:" + DEFAULTluckpercent);
	}

	/**
	 * Armor 0 gives 1, armor 200 gives 1 - 0.35 = 0.65, and large armor approaches 0.3; negative
	 * armor gives values above 1.
	 */
	public void setresistance(float armor)
	{
		this.resistance = 1 - (float) (Math.atan(armor / 200.0) / Math.PI * 140) / 100;
	}

	/**
	 * Same curve as setresistance, applied to fuel losses through conductance.
	 */
	public void setfuelresist(float conductance)
	{
		fuelresist = 1 - (float) (Math.atan(conductance / 200.0) / Math.PI * 140) / 100;
	}

	/**
	 * Only losses are scaled: with fuelresist 0.65, adding -10 removes 6.5. The result is clamped
	 * to 0 through DEFAULTfuel.
	 */
	public void addFuel(float howMany)
	{
		if (howMany < 0)
			fuel += fuelresist * howMany;
		else fuel += howMany;
		if (fuel < 0)
			fuel = 0;
		else if (fuel > DEFAULTfuel) fuel = DEFAULTfuel;
	}

	/**
	 * Losses are scaled by resistance, gains are not, and the result is clamped to 0 through
	 * DEFAULTdurability.
	 */
	public void addDurability(float howMany)
	{
		if (howMany < 0)
			durability += resistance * howMany;
		else durability += howMany;
		if (durability < 0)
			durability = 0;
		else if (durability > DEFAULTdurability) durability = DEFAULTdurability;
	}

	/**
	 * Clamps the value to 0 through DEFAULTspeedlimit.
	 */
	public void setSpeedlimit(float speedlimit)
	{
		this.speedlimit = speedlimit > DEFAULTspeedlimit ? DEFAULTspeedlimit : speedlimit;
		this.speedlimit = this.speedlimit < 0 ? 0 : this.speedlimit;
	}

	public float getFps()
	{
		return fps;
	}

	public void setFps(float fps)
	{
		this.fps = fps;
	}

	public float getDEFAULTfuel()
	{
		return DEFAULTfuel;
	}

	public float getDEFAULTdurability()
	{
		return DEFAULTdurability;
	}

	public float getDEFAULTenginepower()
	{
		return DEFAULTenginepower;
	}

	public float getDEFAULTacceleration()
	{
		return DEFAULTacceleration;
	}

	public float getDEFAULTspeedRotation()
	{
		return DEFAULTspeedRotation;
	}

	public float getDEFAULTangle()
	{
		return DEFAULTangle;
	}

	public float getDEFAULTarmor()
	{
		return DEFAULTarmor;
	}

	public float getDEFAULTstrenght()
	{
		return DEFAULTstrenght;
	}

	public float getDEFAULTspeedlimit()
	{
		return DEFAULTspeedlimit;
	}

	public float getDEFAULTconsumption()
	{
		return DEFAULTconsumption;
	}

	public float getDEFAULTsize()
	{
		return DEFAULTsize;
	}

	public float getDEFAULTluck()
	{
		return DEFAULTluck;
	}

	/**
	 * Returns the live array, so a caller's changes alter the profile's polygon.
	 */
	public float[] getDEFAULTpolygon()
	{
		return DEFAULTpolygon;
	}

	public float getDEFAULTluckPercent()
	{
		return DEFAULTluckpercent;
	}

	public float getDEFAULTluckBlock()
	{
		return DEFAULTluckblock;
	}

	public float getFuel()
	{
		return fuel;
	}

	public float getDurability()
	{
		return durability;
	}

	public float getSpeedlimit()
	{
		return speedlimit;
	}

	public Load getLoad()
	{
		return load;
	}

	public int getRecorddepth()
	{
		return recorddepth;
	}

	public int getTotaldepth()
	{
		return totaldepth;
	}

	public int getEquipmentcrafted()
	{
		return equipmentcrafted;
	}

	public int getItemcrafted()
	{
		return itemcrafted;
	}

	public int getEquipmentenchanted()
	{
		return equipmentenchanted;
	}

	public int getTier()
	{
		return tier;
	}

	public int getSaveID()
	{
		return saveID;
	}

	/**
	 * Returns the live map, so changes made through it are kept and saved.
	 */
	public HashMap<Integer, Long> getItems()
	{
		return items;
	}

	public HashMap<Integer, ProfileEquipment> getEquipments()
	{
		return equipments;
	}

	public HashMap<Integer, ProfileEquipment> getEquiped()
	{
		return equiped;
	}

	public float getResistance()
	{
		return resistance;
	}

	public long getTimeplayed()
	{
		return timeplayed;
	}

	public void setTimeplayed(long timeplayed)
	{
		this.timeplayed = timeplayed;
		if (DeepDrill.isAndroidLaunched())
		{
			// The leaderboard receives the time multiplied by 1000.
			load.getDeepDrill().getgPlayInterface()
					.changerecord(timeplayed * 1000, GPlayInterface.ID.leaderboard_total_played_time);
		}
	}

	public long getTimeplayedrecord()
	{
		return timeplayedrecord;
	}

	/**
	 * Like setTimeplayed, the leaderboard receives the value multiplied by 1000.
	 */
	public void setTimeplayedrecord(long timeplayedrecord)
	{
		this.timeplayedrecord = timeplayedrecord;
		if (DeepDrill.isAndroidLaunched())
		{
			load.getDeepDrill().getgPlayInterface()
					.changerecord(timeplayedrecord * 1000, GPlayInterface.ID.leaderboard_longest_played_time);
		}
	}

	/**
	 * A total of zero or less removes the entry, so subtracting an item's whole stock deletes it,
	 * and a negative amount for an absent item stores nothing.
	 */
	public void addItem(int itemid, long amount)
	{
		long total;
		if (items.containsKey(itemid))
		{
			total = items.get(itemid);
			items.remove(itemid);
			total += amount;
		} else
		{
			total = amount;
		}
		if (total > 0)
			items.put(itemid, total);
	}

	public float[] getDEFAULTheadsize()
	{
		return DEFAULTheadsize;
	}

	public float[] getDEFAULTcorpsesize()
	{
		return DEFAULTcorpsesize;
	}

	/**
	 * Returns the new instance id, or -1 when the ProfileEquipment cannot be built.
	 */
	public int createEquipment(int equipmentid)
	{
		HashMap<Integer, Integer> tempHash = new HashMap<Integer, Integer>();
		EquipmentFile equipmentFile = load.getEquipments().getEquipment(equipmentid);
		// Special equipment gets no rolls; otherwise each category statistic marked canExcess gets
		// one from getpercent with bounds and offset from the version config.
		if (!equipmentFile.isSpecial())
		{
			for (CategoryBlock statistic : equipmentFile.getCategory().getStatistics())
			{
				if (statistic.isCanExcess())
				{
					tempHash.put(statistic.getId(), getpercent((int) DeepDrill.getVersionconfig()[2], (int) DeepDrill.getVersionconfig()[3], DeepDrill.getVersionconfig()[5])
							+ (int) DeepDrill.getVersionconfig()[4]);
				}
			}
		}
		// The new id is one above the highest existing id, or 0 when there is no equipment.
		int id = 0;
		for (Integer existingId : equipments.keySet())
		{
			if (existingId >= id)
				id = existingId + 1;
		}
		int rarity = 0;
		if (tempHash.size() != 0)
		{
			rarity = 0;
			int number = 0;
			for (Integer statisticId : tempHash.keySet())
			{
				rarity += tempHash.get(statisticId);
				number++;
			}

			// Rarity depends on the average roll per statistic: 3 rolls summing to 45 fall in
			// 31..51, giving rarity 2. An average above 25 or a negative sum gives 0.
			if (rarity >= 0 && rarity <= number * 10)
			{
				rarity = 1;
			} else if (rarity >= number * 10 + 1 && rarity <= number * 17)
			{
				rarity = 2;
			} else if (rarity >= number * 17 + 1 && rarity <= number * 22)
			{
				rarity = 3;
			} else if (rarity >= number * 22 + 1 && rarity <= number * 24)
			{
				rarity = 4;
			} else if (rarity >= number * 24 + 1 && rarity <= number * 25)
			{
				rarity = 5;
			} else rarity = 0;
		}
		// Special pieces and categories that cannot be enchanted take the rarity fixed in the
		// equipment definition instead of the rolled one.
		if (equipmentFile.isSpecial() || !equipmentFile.getCategory().isCanEnchant())
		{
			rarity = equipmentFile.getRarity();
		}
		try
		{
			// The enchanted value starts at -1 when nothing was rolled and at 0 otherwise.
			ProfileEquipment tempProfile = new ProfileEquipment(load, id, equipmentFile.getId(), tempHash.size() == 0 ? -1 : 0, rarity, tempHash);
			equipments.put(id, tempProfile);
		} catch (Exception e)
		{
			e.printStackTrace();
			id = -1;
		}
		return id;
	}

	/**
	 * Replaces whatever piece held the same category slot; the check matches the instance id
	 * against owned equipment.
	 */
	public void equipthisitem(ProfileEquipment pEquipment)
	{
		if (equipments.containsKey(pEquipment.getId()))
			equiped.put(pEquipment.getEquipment().getCategory().getId(), pEquipment);
		else
			try
		{
				throw new Exception("this equipment doesn't exist in this inventory");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns whether the deleted id was equipped in any slot; an unknown id leaves equipments
	 * unchanged.
	 */
	public boolean deletethisequipment(int id)
	{
		Load.print("Deleting this equipement :" + id);
		Load.print(equipments.containsKey(id) + "");
		boolean wasEquipped = false;
		for (Integer categoryId : equiped.keySet())
		{
			if (equiped.get(categoryId).getId() == id)
			{
				equiped.put(categoryId, equipments.get(categoryId));
				wasEquipped = true;
			}
		}
		if (equipments.containsKey(id))
			equipments.remove(id);
		return wasEquipped;
	}

	// Weighted random value between min and max, skewed by rare
	public static int getpercent(int min, int max, float rare)
	{

		// The sign of rare is ignored, values between 0 and 1 are replaced by their inverse with
		// invert set, and 0 is treated as 1.
		boolean invert = false;
		if (rare < 0)
			rare = -rare;
		if (rare < 1 && rare > 0)
		{
			rare = 1 / rare;
			invert = true;
		}
		if (rare == 0)
			rare = 1;
		try
		{

			// An empty or reversed range is printed and the method returns 0.
			if (max < min || min == max)
				throw new Exception("min must be < than max");
			int count = max - min + 1;

			long totalWeight = 0;
			for (int i = 1; i <= count; i++)
			{
				// Weight of position i is i^(rare-1)*1000, truncated; rare 1 gives all weights
				// 1000, which is a uniform draw.
				totalWeight += (long) (Math.pow(i, rare - 1) * 1000);
			}

			Random rd = new Random((long) (Math.random() * 1000000));
			// The remainder's magnitude is below totalWeight, so value falls in 1..totalWeight and
			// always hits one cumulative band in the loop below.
			long value = Math.abs(rd.nextLong() % totalWeight) + 1;
			long bandStart = 1;
			long bandEnd = 0;
			int result = -1;
			for (int i = 1; i <= count; i++)
			{
				bandEnd += (long) (Math.pow(i, rare - 1) * 1000);

				if (value >= bandStart && value <= bandEnd)
				{
					result = i - 1;
					break;
				}
				bandStart += (long) (Math.pow(i, rare - 1) * 1000);
			}
			// Later positions weigh more when rare is above 1, and this mapping sends them toward
			// min: for 0..2 with rare 2, weights 1000, 2000 and 3000 make 0 come out half the
			// time. With invert set, the skew is toward max.
			if (!invert)

				return count - result - 1 + min;
			else return result + min;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Draws one million values from 1..31 and prints each value's share as a percent, because a
	 * count divided by 10000 is its percentage of one million.
	 */
	public static void main(String[] arg)
	{
		int[] counts = new int[31];
		for (int i = 0; i < 1000000; i++)
		{
			counts[getpercent(1, 31, 1.2f) - 1]++;
		}
		for (int i = 0; i < 31; i++)
		{
			System.out.println(i - 10 + "\t" + (float) counts[i] / 10000);
		}
	}

	/**
	 * Each threshold is checked separately, so a high count also unlocks every lower achievement,
	 * and the calls repeat on every set.
	 */
	public void setEquipmentcrafted(int equipmentcrafted)
	{
		this.equipmentcrafted = equipmentcrafted;
		if (DeepDrill.isAndroidLaunched())
		{
			load.getDeepDrill().getgPlayInterface().changerecord(equipmentcrafted, GPlayInterface.ID.leaderboard_equipment_crafted);
			if (this.equipmentcrafted >= 1000)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_equipement_collector);
			if (this.equipmentcrafted >= 500)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_equipment_eater);
			if (this.equipmentcrafted >= 100)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_equipement_master);
			if (this.equipmentcrafted >= 10)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_equipement_dealer);
			if (this.equipmentcrafted >= 1)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_your_first_equipment);
		}
	}

	public void setItemcrafted(int itemcrafted)
	{
		this.itemcrafted = itemcrafted;
		if (DeepDrill.isAndroidLaunched())
		{
			load.getDeepDrill().getgPlayInterface().changerecord(itemcrafted, GPlayInterface.ID.leaderboard_item_crafted);
			if (this.itemcrafted >= 100000)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_norris_crafter);
			if (this.itemcrafted >= 10000)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_sayan_crafter);
			if (this.itemcrafted >= 1000)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_automatic_crafter);
			if (this.itemcrafted >= 100)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_handwork_crafter);
			if (this.itemcrafted >= 1)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_little_crafter);
		}
	}

	public void setEquipmentenchanted(int equipmentenchanted)
	{
		this.equipmentenchanted = equipmentenchanted;
		if (DeepDrill.isAndroidLaunched())
		{
			load.getDeepDrill().getgPlayInterface().changerecord(equipmentenchanted, GPlayInterface.ID.leaderboard_equipment_improved);
			if (this.equipmentenchanted >= 1000)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_master_of_magic_puppets);
			if (this.equipmentenchanted >= 500)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_sith_master);
			if (this.equipmentenchanted >= 100)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_dark_witch);
			if (this.equipmentenchanted >= 10)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_young_padawan);
			if (this.equipmentenchanted >= 1)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_little_wizard);
		}
	}

	public void setRecorddepth(int recorddepth)
	{
		this.recorddepth = recorddepth;
		if (DeepDrill.isAndroidLaunched())
			load.getDeepDrill().getgPlayInterface().changerecord(recorddepth, GPlayInterface.ID.leaderboard_greatest_depth_reached);
	}

	/**
	 * Returns 0 for an item not held.
	 */
	public long getamountitem(int itemid)
	{
		return items.containsKey(itemid) ? items.get(itemid) : 0;
	}

	/**
	 * The leaderboard receives tier + 1, so the load default of -1 reports 0.
	 */
	public void setTier(int tier)
	{
		this.tier = tier;
		if (DeepDrill.isAndroidLaunched())
			load.getDeepDrill().getgPlayInterface().changerecord(tier + 1, GPlayInterface.ID.leaderboard_deepest_biome_reached);
	}

	public TextureFile getHeadDrill()
	{
		return headDrill;
	}

	public TextureFile getCorpseDrill()
	{
		return corpseDrill;
	}

	public void setTotaldepth(int totaldepth)
	{
		this.totaldepth = totaldepth;
		if (DeepDrill.isAndroidLaunched())
			load.getDeepDrill().getgPlayInterface().changerecord(totaldepth, GPlayInterface.ID.leaderboard_total_depth_traveled);
	}

	public int getDeath()
	{
		return death;
	}

	public void setDeath(int death)
	{
		this.death = death;
		if (DeepDrill.isAndroidLaunched())
		{
			load.getDeepDrill().getgPlayInterface().changerecord(death, GPlayInterface.ID.leaderboard_total_death);
			if (this.death >= 1000)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_genocide_of_drills);
			if (this.death >= 100)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_slaughter_of_drills);
			if (this.death >= 10)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_a_pack_of_drills_corpse_to_repair);
			if (this.death >= 1)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_died_for_his_country);
		}
	}

	public float getMusic()
	{
		return music;
	}

	public void setMusic(float music)
	{
		this.music = music;
	}

	public float getSound()
	{
		return sound;
	}

	public void setSound(float sound)
	{
		this.sound = sound;
	}

	public int getBlockdestroyed()
	{
		return blockdestroyed;
	}

	/**
	 * As in the other counter setters, every threshold reached is unlocked on each call, Android
	 * only.
	 */
	public void setBlockdestroyed(int blockdestroyed)
	{
		this.blockdestroyed = blockdestroyed;
		if (DeepDrill.isAndroidLaunched())
		{
			load.getDeepDrill().getgPlayInterface().changerecord(blockdestroyed, GPlayInterface.ID.leaderboard_total_of_blocs_drilled);
			if (this.blockdestroyed >= 10000000)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_even_my_dog_is_made_of_gold);
			if (this.blockdestroyed >= 1000000)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_look_at_my_golden_house);
			if (this.blockdestroyed >= 100000)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_i_am_swiming_in_a_gold_pool);
			if (this.blockdestroyed >= 10000)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_oh_my_god_i_found_gold);
			if (this.blockdestroyed >= 1000)
				load.getDeepDrill().getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_on_the_way_to_become_rich);
		}
	}

	public int getBlockrecord()
	{
		return blockrecord;
	}

	public void setBlockrecord(int blockrecord)
	{
		this.blockrecord = blockrecord;
		if (DeepDrill.isAndroidLaunched())
			load.getDeepDrill().getgPlayInterface().changerecord(blockrecord, GPlayInterface.ID.leaderboard_greatest_blocks_drilled);
	}

	public float getDEFAULTconductance()
	{
		return DEFAULTconductance;
	}

	public float getFuelresist()
	{
		return fuelresist;
	}
}
