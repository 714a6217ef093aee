/*
 * Shows one equipment statistic as a row: its icon, its name, its value, and optionally the
 * upgrade percentage in brackets and the difference from the item equipped in the same category.
 * The constructor computes the difference once. refresh recomputes the shown amount from
 * pEquipmentCurrent and then the difference. draw checks each frame whether the equipped item
 * changed by id and recomputes if so. The difference is coloured green or red depending on whether
 * a rise is good for the statistic.
 */
package fr.talvotor.deepdrill.actor.baseactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import fr.talvotor.core.Function;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.CategoryBlock;
import fr.talvotor.xmlCore.CategoryFile;
import fr.talvotor.xmlCore.ProfileEquipment;

public class StatisticBar extends Actor{
	
	private BitmapFont font;
	private boolean showTitle;
	private Skin skin;
	
	private Load load;
	private CategoryBlock statistic;
	private float amount;
	private String string;
	private Button button;

	/**
	 * The equipment whose statistic this row shows; refresh reads the base value and percentage
	 * from it.
	 */
	private ProfileEquipment pEquipmentCurrent;
	
	private boolean showDifference;

	private IconFrame itemframe;
	
	/**
	 * equippedAmount is the same statistic computed for the equipped item in the category, and
	 * amountdiff is amount minus it.
	 */
	private float equippedAmount, amountdiff;

	
	//Donnes pour utiliser la fonction difference
	private CategoryFile category;
	/**
	 * The equipped item in the category, kept so draw can detect an equip change by comparing ids;
	 * it is set only when showDifference is true.
	 */
	private ProfileEquipment pEquipment;

	public StatisticBar( Load load,//charge
			CategoryFile category,//la categorie de l'item
			CategoryBlock statistic,//la statistique
			float amount,//Quantite de la statistique
			String string,//le String du pourcentage Ex: 10%
			ProfileEquipment pEquipment,//donne les info de la statistique et le pourcentage d'amelioration Ex: 10%
			boolean showDifference//montre la difference avec l'item actuellement equipe porte le meme nom que la categorie
			){
		super();
		this.load = load;
		this.statistic = statistic;
		this.amount = amount;
		this.string = string;
		this.button = new Button();
		this.showDifference = showDifference;
		this.pEquipmentCurrent = pEquipment;
		this.itemframe=new IconFrame(statistic.getTexture(), null);
		
		// Without showDifference, category and pEquipment stay null, and draw and refresh only
		// read them inside that same check.
		if(showDifference){
			//garde les info pour utiliser la fonction difference
			this.category = category;
			this.pEquipment = load.getProfile().getEquiped().get(category.getId());
			
			// A statistic that can exceed its base is scaled by the stored percentage, which is
			// cast to int before the sum. For example, base "20" with percentage 10 gives
			// (10+100)*20/100 = 22. Special equipment and other statistics use the base value as
			// is.
			if(statistic.isCanExcess() && ! this.pEquipment.getEquipment().isSpecial()){
				// Statistic values are stored as strings and must parse as floats, otherwise
				// Float.parseFloat throws.
				float stat = Float.parseFloat(this.pEquipment.getEquipment().getStatistic().get(statistic));
				this.equippedAmount = ((int)this.pEquipment.getStatistics().get(statistic.getId())+100) * stat / 100;
			}else{
				this.equippedAmount = Float.parseFloat(this.pEquipment.getEquipment().getStatistic().get(statistic));
			}
			
			// A positive value means this row's amount is above the equipped one; for example, 25
			// against 22 gives 3.
			this.amountdiff=amount-this.equippedAmount;
		}
	}
	
	/**
	 * A null string selects plain mode, where amount is the raw base value. Otherwise amount is
	 * always percentage-scaled, with no isCanExcess or isSpecial check, and string is rebuilt from
	 * the stored percentage followed by "%".
	 */
	public void refresh(){
		
		if(string == null){
			this.amount = Float.parseFloat(pEquipmentCurrent.getEquipment().getStatistic().get(statistic));	
		}else{
			float stat = Float.parseFloat(pEquipmentCurrent.getEquipment().getStatistic().get(statistic));
			this.amount = ((int)pEquipmentCurrent.getStatistics().get(statistic.getId())+100) * stat / 100;	
			this.string=String.valueOf(pEquipmentCurrent.getStatistics().get(statistic.getId()))+"%";
		}
		
		
		// The equipped item is read again so the difference reflects an equip change made since
		// construction.
		if(showDifference){
			this.pEquipment = load.getProfile().getEquiped().get(category.getId());
			
			if(statistic.isCanExcess() && ! pEquipment.getEquipment().isSpecial()){
				float stat = Float.parseFloat(pEquipment.getEquipment().getStatistic().get(statistic));
				this.equippedAmount = ((int)pEquipment.getStatistics().get(statistic.getId())+100) * stat / 100;
			}else{
				this.equippedAmount = Float.parseFloat(pEquipment.getEquipment().getStatistic().get(statistic));
			}
			
			
			this.amountdiff = amount - this.equippedAmount;
		}
	}
	
	@Override
	public void draw(Batch batch, float alpha){
		if(this.skin == null){
			this.skin = this.load.getSkin();
		}
		if(this.font == null){
			this.font = this.load.getFont();
		}
		
		this.button.setSkin(this.skin);
		this.button.setStyle(this.skin.get(Button.ButtonStyle.class));
		this.button.setBounds(this.getX(), this.getY(), this.getWidth(), this.getHeight());	
		this.button.draw(batch, alpha);
		
		// The icon is a square 85% of the height, inset 7.5%; the name starts 1.1 heights from the
		// left to clear it.
		this.itemframe.setBounds(this.getX()+this.getHeight()*0.075f, this.getY()+this.getHeight()*0.075f, this.getHeight()*0.85f, this.getHeight()*0.85f);
		this.itemframe.draw(batch, alpha);
		
		font.setColor(Color.WHITE);
		// The name is sized to 75% of the height, and the value text below to 50%.
		font.getData().setScale(Function.fontSize(font, this.getHeight()*0.75f));
		
		//regle la position et dessine le String
		font.draw(
			batch,
			this.statistic.getName(),
			this.getX()+this.getHeight()*1.1f,
			this.getY()+this.getHeight()/2+new GlyphLayout(font,this.statistic.getName()).height/2
		);
		
		font.getData().setScale(Function.fontSize(font, this.getHeight()*0.5f));
		
		// The text reads "amount [string]", right-aligned 0.2 heights from the right edge.
		if(this.string != null){
			font.draw(
					batch,
					amount+" ["+string+"]",
					this.getX()+this.getWidth()-this.getHeight()*0.2f-new GlyphLayout(font,amount+" ["+string+"]").width,
					this.getY()+this.getHeight()/2+new GlyphLayout(font,amount+" ["+string+"]").height/2
				);
			if(showDifference){
				// Compares ids to catch an equip change between refreshes, then recomputes equippedAmount
				// and amountdiff. This formula must stay identical to the one in the constructor
				// and refresh.
				if(pEquipment.getId() != this.load.getProfile().getEquiped().get(category.getId()).getId()){
					this.pEquipment = this.load.getProfile().getEquiped().get(category.getId());
					
					if(statistic.isCanExcess() && ! pEquipment.getEquipment().isSpecial()){
						float stat = Float.parseFloat(pEquipment.getEquipment().getStatistic().get(statistic));
						this.equippedAmount = ((int)pEquipment.getStatistics().get(statistic.getId())+100) * stat / 100;
					}else{
						this.equippedAmount = Float.parseFloat(pEquipment.getEquipment().getStatistic().get(statistic));
					}
					
					this.amountdiff = amount - this.equippedAmount;
				}

				// Colour is set only when the shown equipment is not the equipped one, so the
				// equipped item's own row keeps white text. A rise is green when
				// isIncreaseDifference is true and red otherwise, a drop is the reverse, and zero
				// stays white. The colour affects only the difference text drawn next, because the
				// value was already drawn.
				if(pEquipment != pEquipmentCurrent){
					if(amountdiff > 0){
						if(statistic.isIncreaseDifference()){
							font.setColor(Color.GREEN);
						}else{
							font.setColor(Color.RED);
						}
					}
					else if(amountdiff < 0){
						if(statistic.isIncreaseDifference()){
							font.setColor(Color.RED);
						}else{
							font.setColor(Color.GREEN);
						}
					}
				}
				
				// The sign test uses the same Function.arrondi(..., 2) value that gets printed, so
				// "+" is added only when that value is above zero. The x position subtracts the
				// width of the combined "(diff) amount [string]" text, so the difference ends
				// where the value text begins.
				if(Function.arrondi(amountdiff, 2) > 0){
					font.draw(
							batch,
							"(+"+Function.arrondi(Float.valueOf(amountdiff), 2)+") ",
							this.getX()+this.getWidth()-this.getHeight()*0.2f-new GlyphLayout(font,"(+"+Function.arrondi(Float.valueOf(amountdiff), 2)+") "+amount+" ["+string+"]").width,
							this.getY()+this.getHeight()/2+new GlyphLayout(font,"(+"+Function.arrondi(Float.valueOf(amountdiff), 2)+") "+amount+" ["+string+"]").height/2
							);
				}else{
					font.draw(
							batch,
							"("+Function.arrondi(Float.valueOf(amountdiff), 2)+") ",
							this.getX()+this.getWidth()-this.getHeight()*0.2f-new GlyphLayout(font,"("+Function.arrondi(Float.valueOf(amountdiff), 2)+") "+amount+" ["+string+"]").width,
							this.getY()+this.getHeight()/2+new GlyphLayout(font,"("+Function.arrondi(Float.valueOf(amountdiff), 2)+") "+amount+" ["+string+"]").height/2
							);
				}
				
			}
		}else{
			// With no percentage string, only the amount is printed. The difference logic below
			// repeats the branch above, but measures widths against "(diff) amount".
			font.draw(
					batch,
					amount+"",
					this.getX()+this.getWidth()-this.getHeight()*0.2f-new GlyphLayout(font,amount+"").width,
					this.getY()+this.getHeight()/2+new GlyphLayout(font,amount+"").height/2
				);
			if(showDifference){
				if(pEquipment.getId() != this.load.getProfile().getEquiped().get(category.getId()).getId()){
					this.pEquipment = this.load.getProfile().getEquiped().get(category.getId());
					
					if(statistic.isCanExcess() && ! pEquipment.getEquipment().isSpecial()){
						float stat = Float.parseFloat(pEquipment.getEquipment().getStatistic().get(statistic));
						this.equippedAmount = ((int)pEquipment.getStatistics().get(statistic.getId())+100) * stat / 100;
					}else{
						this.equippedAmount = Float.parseFloat(pEquipment.getEquipment().getStatistic().get(statistic));
					}
					
					this.amountdiff = amount - this.equippedAmount;
				}

				if( pEquipment != pEquipmentCurrent){
					if(amountdiff > 0){
						if(statistic.isIncreaseDifference()){
							font.setColor(Color.GREEN);
						}else{
							font.setColor(Color.RED);
						}
					}
					else if(amountdiff<0){
						if(statistic.isIncreaseDifference()){
							font.setColor(Color.RED);
						}else{
							font.setColor(Color.GREEN);
						}
					}
				}
				

				if(Function.arrondi(amountdiff, 2) > 0){
					font.draw(
							batch,
							"(+"+Function.arrondi(Float.valueOf(amountdiff), 2)+") ",
							this.getX()+this.getWidth()-this.getHeight()*0.2f-new GlyphLayout(font,"(+"+Function.arrondi(Float.valueOf(amountdiff), 2)+") "+amount).width,
							this.getY()+this.getHeight()/2+new GlyphLayout(font,"(+"+Function.arrondi(Float.valueOf(amountdiff), 2)+") "+amount).height/2
						);
				}else{
					font.draw(
							batch,
							"("+Function.arrondi(Float.valueOf(amountdiff), 2)+") ",
							this.getX()+this.getWidth()-this.getHeight()*0.2f-new GlyphLayout(font,"("+Function.arrondi(Float.valueOf(amountdiff), 2)+") "+amount).width,
							this.getY()+this.getHeight()/2+new GlyphLayout(font,"("+Function.arrondi(Float.valueOf(amountdiff), 2)+") "+amount).height/2
							);
					
				}
				
			}
		}
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
	}

	public void dispose(){
		// The font stays null until the first draw, so it is checked here. The skin shares Load's
		// atlas, so it is not disposed.
		if(this.font != null){this.font.dispose();}

		this.itemframe.dispose();

		// After this call, draw and refresh must not run, because load, statistic, button and
		// itemframe are cleared.
		this.skin = null;
		this.statistic = null;
		this.category = null;
		this.pEquipment = null;
		this.pEquipmentCurrent = null;

		this.itemframe = null;
		this.font = null;
		this.load = null;
		this.string = null;
		this.button = null;
	}
}
