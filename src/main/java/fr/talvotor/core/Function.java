package fr.talvotor.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.math.BigDecimal;

public class Function {
	//Pour definir une couleur à un font selon la rareté
	public static void fontcolor(BitmapFont font, int rarity){
		// Rarities -1 and 1 both give white. Any value outside -1..5 leaves the font color
		// unchanged.
		switch(rarity){
	    case -1: font.setColor(Color.WHITE);
	        break;
	    case 0: font.setColor(new Color(193f/255f,193f/255f,193f/255f, 1));
	            break;
	    case 1: font.setColor(Color.WHITE);
	            break;
	    case 2: font.setColor(new Color(59f/255f,192f/255f,64f/255f, 1));
	            break;
	    case 3: font.setColor(new Color(38f/255f,76f/255f,186f/255f, 1));
	            break;
	    case 4: font.setColor(new Color(151f/255f,28f/255f,173f/255f, 1));
	            break;
	    case 5: font.setColor(new Color(206f/255f,44f/255f,44f/255f, 1));
	            break;
		}
	}
	//Pour définir une taille a une font (ne pas prendre en compte les GPD et PDG)
	public static float fontSize(BitmapFont font, float size){
		float tempfontsize = font.getScaleY();
		// The "E" is measured at scale 1 so the result does not depend on the current scale. The
		// previous scale is put back afterwards. For example, if "E" is 20 high and size is 60,
		// this returns 2/3*60/20 = 2.
		font.getData().setScale(1f,1f);
		float letterHeight = new GlyphLayout(font,"E").height;
		float scale = (2f/3f*size/letterHeight);
		font.getData().setScale(tempfontsize,tempfontsize);
		return scale;
	}
	//Permet d'afficher une string a partir d'une valeur long avec des unités de mesures
	public static String changeamount (long amount){
		String s;
		if (amount == 0)
			s = "0";
		else {
			// A negative amount makes log10 NaN, which casts to 0, so the raw value is printed.
			// For example, 1234 gives res 3, then 1.234 rounds up to "1.24 K".
			int res = (int) Math.log10 (amount); // donc qd on est à 999, res = 2;
			float amn = amount;
			if (res >= 0 && res <= 2) {
				s = amount + "";
			} else if (res >= 3 && res <= 5) {
				float amountfloated = arrondi (amn / 1000f, 2);
				s = amountfloated + " K";
			} else if (res >= 6 && res <= 8) {
				float amountfloated = arrondi (amn / 1000000f, 2);
				s = amountfloated + " M";
			} else if (res >= 9 && res <= 11) {
				float amountfloated = arrondi (amn / 1000000000f, 2);
				s = amountfloated + " G";
			} else if (res >= 12 && res <= 14) {
				float amountfloated = arrondi (amn / 1000000000000f, 2);
				s = amountfloated + " T";
			} else if (res >= 15 && res <= 17) {
				float amountfloated = arrondi (amn / 1000000000000000f, 2);
				s = amountfloated + " P";
			} else if (res >= 18 && res <= 20) {
				float amountfloated = arrondi (amn / 1000000000000000000f, 2);
				s = amountfloated + " E";
			} else
				s = "ERROR";
		}
		return s;
	}
	public static float arrondi(Float d, int decimalPlace){
		// Going through Float.toString starts from the short decimal form. For example, 0.1f
		// becomes "0.1" and not its long binary expansion, which ROUND_UP would push to 0.11.
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(decimalPlace,BigDecimal.ROUND_UP);
		return bd.floatValue();
	}
	//Return the number de bon dieu nbr of digits lol
	public static float GetNumberOfDigits (float i) {
		// Gives the count of integer digits, so 999 gives 3 and 1000 gives 4. Zero and negative
		// values give 1.
		return i > 0 ? (int) Math.log10 (i) + 1 : 1;
	}
}
