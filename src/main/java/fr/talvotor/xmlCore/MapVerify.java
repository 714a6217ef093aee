/*
 * Tracks, for one tier, how many blocks of each type a map holds and a running entity point total,
 * and rejects placements that break the tier's rules. The first constructor starts with no blocks.
 * The second counts a given set of blocks without the point check. Both constructors then call
 * verify. add and remove change one block at a time and return the price change, so a caller can
 * keep its own total in step. verify re-checks the per-type maximums and the sign of the total,
 * and skips both checks while the editor runs.
 */
package fr.talvotor.xmlCore;

import fr.talvotor.deepdrill.DeepDrill;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MapVerify {

	/**
	 * Holds the placed count for each block type of the tier, seeded to zero. The default block
	 * never gets counted.
	 */
	private Map<TierBlock, Integer> map = new HashMap<TierBlock, Integer>();
	private Boolean verify = false;
	private TierFile tier;
	private int mapsize;
	/**
	 * Starts at the configured entity point value, and each counted block's price is added to it.
	 */
	private int entityPoint;
	
	public MapVerify(TierFile tier, Config config) throws Exception {
		this.tier = tier;
		mapsize = config.getMapsize();
		entityPoint = config.getEntitypoint();
		
		for(TierBlock temptierblock : tier.getBlock())
		{
			map.put(temptierblock, new Integer(0));
		}
		verify();
	}
	
	public MapVerify(TierFile tier, Config config, Set<MapBlock> mapBlock) throws Exception {
		this.tier = tier;
		
		for(TierBlock temptierblock : tier.getBlock())
		{
			map.put(temptierblock, new Integer("0"));
		}
		
		entityPoint = config.getEntitypoint();
		mapsize = config.getMapsize();
		
		for(MapBlock mapBlockTemp : mapBlock)
		{
			addWoutVerify(mapBlockTemp);
		}
		
		verify();
	}
	
	/**
	 * Counts one block while a map loads. It checks that the block lies in 1..mapsize+1 on both
	 * axes, that its id is a tier block or the default block, and the per-type maximum. It does
	 * not check the point total, which verify checks once all blocks are in.
	 */
	private void addWoutVerify(MapBlock mapBlock) throws Exception
	{
		// On verifie si le block est dans la zone autorisé sinon : erreur
		if(mapBlock.getX() < 1|| mapBlock.getX() > mapsize + 1 || mapBlock.getY() < 1|| mapBlock.getY() > mapsize + 1)
		{
			throw new Exception("Block Out of Bound");
		}
		
		// On verifie que le block necessaire existe sinon : erreur
		TierBlock tierBlock = null;
		// If several tier blocks share an id, the last one found is used.
		for(TierBlock temptierblock : tier.getBlock())
		{
			if(temptierblock.getId() == mapBlock.getId())
			{
				tierBlock = temptierblock;
			}
		}
		if(mapBlock.getId() != tier.getDefaultBlockId() && tierBlock == null)
		{
			throw new Exception("Block Doesn't exist in this tier");
		}
		
		// On verifie que chaque block est legal et disponible pour le mapFile
		if(mapBlock.getId() != tier.getDefaultBlockId())
		{
			// A maximum of 0 means the type is unlimited, so only the count and the points change.
			if(tierBlock.getMax() != 0)
			{
				if(map.get(tierBlock) >= tierBlock.getMax())
				{
					throw new Exception("Block Too many Block");
				}
				int count = map.get(tierBlock).intValue();
				map.remove(tierBlock);
				count++;
				map.put(tierBlock, count);
				entityPoint += tierBlock.getPrice();
			}
			else
			{
				int count = map.get(tierBlock).intValue();
				map.remove(tierBlock);
				count++;
				map.put(tierBlock, count);
				entityPoint += tierBlock.getPrice();
			}
		}
	}
	
	/**
	 * Returns the price added to entityPoint, or 0 for the default block.
	 */
	public int add(MapBlock mapBlock) throws Exception
	{
		// On verifie si le block est dans la zone autorisé sinon : erreur
		if(mapBlock.getX() < 1|| mapBlock.getX() > mapsize + 1 || mapBlock.getY() < 1|| mapBlock.getY() > mapsize + 1)
		{
			throw new Exception("Block Out of Bound");
		}
		
		// On verifie que le block necessaire existe sinon : erreur
		TierBlock tierBlock = null;
		for(TierBlock temptierblock : tier.getBlock())
		{
			if(temptierblock.getId() == mapBlock.getId())
			{
				tierBlock = temptierblock;
			}
		}
		if(mapBlock.getId() != tier.getDefaultBlockId() && tierBlock == null)
		{
			throw new Exception("Block Doesn't exist in this tier");
		}
		
		// On verifie que chaque block est legal et disponible pour le mapFile
		int price = 0;		
		if(mapBlock.getId() != tier.getDefaultBlockId())
		{
			// A change that leaves the total at zero or above is accepted. A change into a
			// negative total is accepted only when the price is positive, so the total still
			// rises. For example, points of -5 with a price of 2 give -3 and pass, while a price
			// of -2 gives -7 and throws.
			int newEntityPoint = entityPoint + tierBlock.getPrice();
			if(newEntityPoint >= 0)
			{
				if(tierBlock.getMax() != 0)
				{
					if(map.get(tierBlock) >= tierBlock.getMax())
					{
						throw new Exception("Block Too many Block");
					}
					int count = map.get(tierBlock).intValue();
					map.remove(tierBlock);
					count++;
					map.put(tierBlock, count);
					entityPoint += tierBlock.getPrice();
					price = tierBlock.getPrice();
				}
				else
				{
					int count = map.get(tierBlock).intValue();
					map.remove(tierBlock);
					count++;
					map.put(tierBlock, count);
					entityPoint += tierBlock.getPrice();
					price = tierBlock.getPrice();
				}
			}
			else
			{
				if(newEntityPoint <= entityPoint)
				{
					throw new Exception("EntityPoint is negative");
				}
				if(tierBlock.getMax() != 0)
				{
					if(map.get(tierBlock) >= tierBlock.getMax())
					{
						throw new Exception("Block Too many Block");
					}
					int count = map.get(tierBlock).intValue();
					map.remove(tierBlock);
					count++;
					map.put(tierBlock, count);
					entityPoint += tierBlock.getPrice();
					price = tierBlock.getPrice();
				}
				else
				{
					int count = map.get(tierBlock).intValue();
					map.remove(tierBlock);
					count++;
					map.put(tierBlock, count);
					entityPoint += tierBlock.getPrice();
					price = tierBlock.getPrice();
				}
			}
		}
		return price;
	}
	
	/**
	 * Follows the same rules as add(MapBlock) but without the position check, for placing by id
	 * alone. The two println calls log the new and old totals.
	 */
	public int add(int id) throws Exception
	{
		// On verifie que le block necessaire existe sinon : erreur
		TierBlock tierBlock = null;
		for(TierBlock temptierblock : tier.getBlock())
		{
			if(temptierblock.getId() == id)
			{
				tierBlock = temptierblock;
			}
		}
		if(id != tier.getDefaultBlockId() && tierBlock == null)
		{
			throw new Exception("Block Doesn't exist in this tier");
		}
		
		// On verifie que chaque block est legal et disponible pour le mapFile
		int price = 0;		
		if(id != tier.getDefaultBlockId())
		{
			int newEntityPoint = entityPoint + tierBlock.getPrice();
			System.out.println(newEntityPoint);
			System.out.println(entityPoint);
			if(newEntityPoint >= 0)
			{
				if(tierBlock.getMax() != 0)
				{
					if(map.get(tierBlock) >= tierBlock.getMax())
					{
						throw new Exception("Block Too many Block");
					}
					int count = map.get(tierBlock).intValue();
					map.remove(tierBlock);
					count++;
					map.put(tierBlock, count);
					entityPoint += tierBlock.getPrice();
					price = tierBlock.getPrice();
				}
				else
				{
					int count = map.get(tierBlock).intValue();
					map.remove(tierBlock);
					count++;
					map.put(tierBlock, count);
					entityPoint += tierBlock.getPrice();
					price = tierBlock.getPrice();
				}
			}
			else
			{
				if(newEntityPoint <= entityPoint)
				{
					throw new Exception("EntityPoint is negative");
				}
				if(tierBlock.getMax() != 0)
				{
					if(map.get(tierBlock) >= tierBlock.getMax())
					{
						throw new Exception("Block Too many Block");
					}
					int count = map.get(tierBlock).intValue();
					map.remove(tierBlock);
					count++;
					map.put(tierBlock, count);
					entityPoint += tierBlock.getPrice();
					price = tierBlock.getPrice();
				}
				else
				{
					int count = map.get(tierBlock).intValue();
					map.remove(tierBlock);
					count++;
					map.put(tierBlock, count);
					entityPoint += tierBlock.getPrice();
					price = tierBlock.getPrice();
				}
			}
		}
		return price;
	}
	
	/**
	 * Undoes one placement and returns the negated price. The count stops at zero, but the price
	 * is still taken off the total.
	 */
	public int remove(int id) throws Exception
	{
		// On verifie que le block necessaire existe sinon : erreur
		TierBlock tierBlock = null;
		for(TierBlock temptierblock : tier.getBlock())
		{
			if(temptierblock.getId() == id)
			{
				tierBlock = temptierblock;
			}
		}
		if(id != tier.getDefaultBlockId() && tierBlock == null)
		{
			throw new Exception("Block Doesn't exist in this tier");
		}
		
		// On verifie que chaque block est legal et disponible pour le mapFile
		int price = 0;
		if(id != tier.getDefaultBlockId())
		{
			int newEntityPoint = entityPoint - tierBlock.getPrice();
			if(newEntityPoint >= 0)
			{
				int count = map.get(tierBlock).intValue();
				map.remove(tierBlock);
				if(count != 0)
				{
					count--;
				}
				map.put(tierBlock, count);
				entityPoint -= tierBlock.getPrice();
				price = -tierBlock.getPrice();
			}
			else
			{
				// Below zero, a removal passes only if it raises the total, which means the price
				// is negative.
				if(newEntityPoint <= entityPoint)
				{
					throw new Exception("EntityPoint is negative");
				}
				int count = map.get(tierBlock).intValue();
				map.remove(tierBlock);
				if(count != 0)
				{
					count--;
				}
				map.put(tierBlock, count);
				entityPoint -= tierBlock.getPrice();
				price = -tierBlock.getPrice();
			}
		}
		return price;
	}
	
	public int getblockPutten(TierBlock tierblock)
	{
		// A block type not in the tier has no entry, and unboxing that null throws
		// NullPointerException.
		return map.get(tierblock);
	}
	
	public void verify() throws Exception
	{
		// On verifie que chaque block est legal et disponible pour le mapFile
		for(TierBlock temptierblock : map.keySet())
		{
			int tierBlock = map.get(temptierblock);
			if(temptierblock.getMax() != 0)
			{
				if(tierBlock > temptierblock.getMax() && !DeepDrill.isEditor())
				{
					throw new Exception("Block Too many Block");
				}
			}
		}
		if(entityPoint < 0 && !DeepDrill.isEditor())
		{
			throw new Exception("EntityPoint is negative");
		}
		// This is reached only when no check threw, and it is never reset, so isVerified stays
		// true after any passing call.
		verify = true;
	}

	public int getEntityPoint() {
		return entityPoint;
	}
	
	public Boolean isVerified() {
		return verify;
	}
	
}
