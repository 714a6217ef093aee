/*
 * Builds the stage handler and six menu screens in a fixed order during loading, all from the same
 * Load instance. Before each step, the constructor prints the step's name and shows it as the
 * loading-screen message, so the last name shown tells which step was running if one fails. The
 * built objects are kept in protected fields and exposed through getters.
 */
package fr.talvotor.xmlCore;

import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.screen.CraftMenu;
import fr.talvotor.deepdrill.screen.Credits;
import fr.talvotor.deepdrill.screen.InventoryMenu;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.deepdrill.screen.MainMenu;
import fr.talvotor.deepdrill.screen.Option;
import fr.talvotor.deepdrill.screen.Statistique;

public class MenuObjectLoading {

	protected  StageHandler stage;
	protected  MainMenu mainMenu;
	protected InventoryMenu inventoryMenu;
	protected CraftMenu craftMenu;
	protected Statistique statistique;
	protected Option option;
	protected Credits credits;
	
	/**
	 * An InterruptedException from any of these constructors passes straight to the caller, and
	 * the object is then not created.
	 */
	public MenuObjectLoading(Load load)
			throws InterruptedException
	{
		Load.print("-------Loading actors-------");
		Load.print("Stage");
		Load.setLoadMSG("Stage");
		stage = new StageHandler(load);
		Load.print("Main Menu");
		Load.setLoadMSG("Main Menu");
		mainMenu = new MainMenu(load);
		Load.print("Inventory Menu");
		Load.setLoadMSG("Inventory Menu");
		inventoryMenu = new InventoryMenu(load);
		Load.print("Craft Menu");
		Load.setLoadMSG("Craft Menu");
		craftMenu = new CraftMenu(load);
		Load.print("Statistic Menu");
		Load.setLoadMSG("Statistic Menu");
		statistique = new Statistique(load);
		Load.print("Option Menu");
		Load.setLoadMSG("Option Menu");
		option = new Option(load);
		Load.print("Credits Menu");
		Load.setLoadMSG("Credits Menu");
		credits = new Credits(load);
		Load.print("-------Actors loaded-------");
		Load.print();
	}
	
	public StageHandler getStage() {
		return stage;
	}

	public MainMenu getMainMenu() {
		return mainMenu;
	}

	public InventoryMenu getInventoryMenu() {
		return inventoryMenu;
	}

	public CraftMenu getCraftMenu() {
		return craftMenu;
	}

	public Statistique getStatistique() {
		return statistique;
	}

	public Option getOption() {
		return option;
	}

	public Credits getCredits() {
		return credits;
	}
	
}
