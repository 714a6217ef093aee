/*
 * Holds one piece of equipment owned by a profile: its id, enchant level, rarity, equipment
 * definition, and a map of statistic values keyed by statistic id. The constructor checks the
 * definition, then fills in and bounds the statistics from the category's definitions. enchant
 * raises every statistic, and compareTo orders pieces by rarity.
 */
package fr.talvotor.xmlCore;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;

import java.util.HashMap;

public class ProfileEquipment implements Comparable{

	HashMap<Integer, Integer> statistics = new HashMap<Integer, Integer>();
	int id;
	int enchanted;
	EquipmentFile equipment;
	int rarity;
	
	public ProfileEquipment(Load load, int id, int equipmentid, int enchanted, int rarity, HashMap<Integer, Integer> statistics) throws Exception
	{
		this.id = id;
		this.enchanted = enchanted;
		this.equipment = load.getEquipments().getEquipment(equipmentid);
		// The field holds the caller's map itself. So the puts below also change the map that was
		// passed in, and the containsKey check right after a put sees the new entry.
		this.statistics = statistics;
		this.rarity = rarity;
		
		if(!load.getEquipments().isThisEquipmentExist(equipmentid))
		{
			throw new Exception("This equipment " + equipmentid + " doesn't exist");
		}
		else if(!load.getEquipments().getEquipment(equipmentid).getCategory().isCanEnchant())
		{
			load.getEquipments().getEquipment(equipmentid).getRarity();
			// Categories that cannot be enchanted must come with no statistics at all.
			if(statistics.size() != 0)
			{
				throw new Exception("Wrong statistics declaration");
			}
		}
		for(CategoryBlock temp : load.getEquipments().getEquipment(equipmentid).getCategory().getStatistics())
		{
			if(!load.getEquipments().getEquipment(equipmentid).isSpecial())
				{
					// Only non-special equipment and statistics that can exceed are handled. A
					// missing statistic flagged to increase the difference gets a generated value,
					// and any value outside -10..100 is reset to -10.
					if(temp.isCanExcess())
					{
						if(temp.isIncreaseDifference() && !statistics.containsKey(temp.getId()))
						{
							this.statistics.put(temp.getId(), Profile.getpercent((int)DeepDrill.getVersionconfig()[2],(int)DeepDrill.getVersionconfig()[3], DeepDrill.getVersionconfig()[5]) + (int)DeepDrill.getVersionconfig()[4]);
						}
						if(statistics.containsKey(temp.getId()))
						{
							if(statistics.get(temp.getId()) < -10 || statistics.get(temp.getId()) > 100)
							{
								statistics.put(temp.getId(), -10);
							}
						}
					}
				}
		}
	}
	
	public int getId()
	{
		return id;
	}
	
	public EquipmentFile getEquipment()
	{
		return equipment;
	}

	public int getEnchanted() {
		return enchanted;
	}
	
	public ProfileEquipment enchant()
	{
		// The values -1 and 12 block enchanting, so counting up from 0 stops at 12. Each step adds
		// a fresh Profile.getpercent(1, 5, 1.75f) roll to every statistic, and the method returns
		// this so calls can be chained.
		if(enchanted != -1 && enchanted != 12)
		{
			for(Integer temp : statistics.keySet())
			{
				int temp2 = statistics.get(temp);
				temp2 += Profile.getpercent(1,5,1.75f);
				statistics.put(temp, temp2);
			}
			enchanted++;
		}
		return this;
	}
	
	public HashMap<Integer, Integer> getStatistics() {
		return statistics;
	}

	public int getRarity() {
		return rarity;
	}

	@Override
	public int compareTo(Object o) {
		ProfileEquipment p = (ProfileEquipment) o;
		// Orders by rarity, ascending. Passing anything other than a ProfileEquipment throws
		// ClassCastException.
		return Integer.compare(getRarity(), p.getRarity());
	}

}
