/*
 * Names the statistic keys as string constants and lets callers check whether a given string is
 * one of them.
 */
package fr.talvotor.core;

public class StatisticVar {
    public final static  String FUEL = "FUEL";
    public final static  String DURABILITY = "DURABILITY";
    public final static  String ENGINEPOWER = "ENGINEPOWER";
    public final static  String ACCELERATION = "ACCELERATION";
    public final static  String ROTATIONANGLE = "ROTATIONANGLE";
    public final static  String ROTATIONSPEED = "ROTATIONSPEED";
	public final static  String ARMOR = "ARMOR";
	public final static  String CONDUCTANCE = "CONDUCTANCE";
	public final static  String STRENGTH = "STRENGTH";
	public final static  String SPEEDLIMIT = "SPEEDLIMIT";
	public final static  String SIZE = "SIZE";
	public final static  String FUELCONSUMPTION = "FUELCONSUMPTION";
	public final static  String LUCK = "LUCK";
	public final static  String POLYGON = "POLYGON";

	/**
	 * Exact, case-sensitive match against all fourteen constants, so "fuel" gives false; a null
	 * name throws NullPointerException because equals is called on it.
	 */
	public static boolean isStatisticExist(String name){
		return	name.equals(FUEL)
				|| name.equals(DURABILITY)
				|| name.equals(ENGINEPOWER)
				|| name.equals(ACCELERATION)
				|| name.equals(ROTATIONANGLE)
				|| name.equals(ROTATIONSPEED)
				|| name.equals(ARMOR)
				|| name.equals(CONDUCTANCE)
				|| name.equals(STRENGTH)
				|| name.equals(SPEEDLIMIT)
				|| name.equals(SIZE)
				|| name.equals(FUELCONSUMPTION)
				|| name.equals(LUCK)
				|| name.equals(POLYGON);
	}
}
