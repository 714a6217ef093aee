/*
 * Describes one statistic within a category: its name, description, flags, and a texture fetched
 * lazily through Load. Instances are ordered by id.
 */
package fr.talvotor.xmlCore;

import fr.talvotor.core.StatisticVar;
import fr.talvotor.deepdrill.screen.Load;

public class CategoryBlock implements Comparable<CategoryBlock>{
	private int id;
	private String statistic,name,description,textPath;
	private boolean canExcess,show,increaseDifference;
	private TextureFile text;
	private Load load;

	public CategoryBlock(Load load,int id, String statistic, String name, String description, boolean canExcess,
			boolean show, boolean increaseDifference,String textPath) throws Exception {
		this.load=load;
		this.id = id;
		this.statistic = statistic;
		this.name = name;
		this.description = description;
		this.canExcess = canExcess;
		this.show = show;
		this.increaseDifference = increaseDifference;
		// The statistic name must be known to StatisticVar. Otherwise the constructor throws,
		// which aborts the whole CategoryFile being built.
		if(!StatisticVar.isStatisticExist(statistic))
			throw new Exception("this statistic :"+statistic+" doesn't exist");
		this.textPath=textPath;
	}

	public int getId() {
		return id;
	}

	public String getStatistic() {
		return statistic;
	}

	public boolean isCanExcess() {
		return canExcess;
	}

	public String getName() {
		
		return name;
	}

	public String getDescription() {
		return description;
	}

	public boolean isShow() {
		return show;
	}

	public boolean isIncreaseDifference() {
		return increaseDifference;
	}
	public TextureFile getTexture() {
		// The texture is cached only once it is non-null, so a missing texture is looked up again
		// on each call.
		if(text==null)
			text=load.getTexture(textPath);
		return text;
	}

	@Override
	public int compareTo(CategoryBlock o) {
		// Integer.compare avoids the overflow that subtracting two ids could cause.
		return Integer.compare(getId(), o.getId());
	}
}
