/*
 * Two texture type names, with a case-sensitive check that a string matches either.
 */
package fr.talvotor.core;

public class TextureTypeVar {
	public static final String HEAD = "HEAD";
	public static final String CORPSE = "CORPSE";

	public static boolean isTextureTypeExist(String name){
		return	name.equals(HEAD)
				|| name.equals(CORPSE);
	}
}
