/*
 * Runs the game's startup loading on its own thread, filling fields of the shared Load object
 * stage by stage: config, texture, sound and music assets, then the script-backed handlers for
 * blocks, tiers, maps, items, crafts, categories and equipments. Between stages it sets a status
 * message and lets the AssetManager work for up to 50 ms. It then drains the manager completely
 * before building the music handler and picking the skin files. Completion is signalled only by
 * setThreadloaded(true) at the very end.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.xmlCore.BlockHandler;
import fr.talvotor.xmlCore.CategoryHandler;
import fr.talvotor.xmlCore.CraftHandler;
import fr.talvotor.xmlCore.EquipmentHandler;
import fr.talvotor.xmlCore.ItemHandler;
import fr.talvotor.xmlCore.LoadFunction;
import fr.talvotor.xmlCore.MapHandler;
import fr.talvotor.xmlCore.MusicHandler;
import fr.talvotor.xmlCore.TierHandler;

class LoadingThread extends Thread{

	/**
	 * Shared state this thread writes into; each handler also receives it alongside its script
	 * path.
	 */
	Load load;

	public LoadingThread(Load load) {
		this.load=load;
	}
	
	public void run(){
		try {

			load.setLoadingMSG("Loading Config (01/14)");
			// Config comes first because every later path is read from it.
			load.config = DeepDrill.getConfig();

			load.setLoadMSG("");

			Thread.sleep(50);

			load.setLoadingMSG("Loading Textures (02/14)");
			// Desktop runs resolve asset folders two levels up ("../../") while Android uses the
			// internal root; the same prefix rule repeats for sounds, musics and the skin files.
			LoadFunction.loadAssetTextures(load.assetManager, Gdx.files.internal((DeepDrill.isAndroidLaunched() ? "" : "../../") + load.config.getTexturesspath()));

			load.setLoadMSG("");
			// update(50) lets the AssetManager load for roughly 50 ms so assets progress during
			// the script stages; it need not finish here.
			load.assetManager.update(50);

			load.setLoadingMSG("Loading Sounds (03/14)");

			LoadFunction.loadAssetSounds(load.assetManager, Gdx.files.internal((DeepDrill.isAndroidLaunched() ? "" : "../../") + load.config.getSoundspath()));

			load.setLoadMSG("");
			load.assetManager.update(50);

			load.setLoadingMSG("Loading Musics (04/14)");

			LoadFunction.loadAssetMusics(load.assetManager, Gdx.files.internal((DeepDrill.isAndroidLaunched() ? "" : "../../") + load.config.getMusicspath()));

			load.setLoadMSG("");
			load.assetManager.update(50);

			load.setLoadingMSG("Loading Blocks (05/14)");

			load.blocks = new BlockHandler(DeepDrill.getConfig().getBlocksscriptspath(), load);


			load.setLoadMSG("");
			load.assetManager.update(50);

			load.setLoadingMSG("Loading Biomes (06/14)");

			//chargement biome 
			load.tiers = new TierHandler(DeepDrill.getConfig().getTiersscriptspath(), load);

			load.setLoadMSG("");
			load.assetManager.update(50);

			load.setLoadingMSG("Loading Maps (07/14)");

			load.maps = new MapHandler(load, DeepDrill.getConfig().getMapsscriptspath());

			load.setLoadMSG("");
			load.assetManager.update(50);


			load.setLoadingMSG("Loading Items (08/14)");
			load.items = new ItemHandler(DeepDrill.getConfig().getItemsscriptspath(), load);

			load.setLoadMSG("");
			load.assetManager.update(50);


			load.setLoadingMSG("Loading Crafts (09/14)");
			load.crafts = new CraftHandler(DeepDrill.getConfig().getCraftsscriptspath(), load);

			load.setLoadMSG("");
			load.assetManager.update(50);


			load.setLoadingMSG("Loading Categories (10/14)");
			load.categories = new CategoryHandler(DeepDrill.getConfig().getCategoriesscriptspath(), load);

			load.setLoadMSG("");
			load.assetManager.update(50);

			load.setLoadingMSG("Loading Equipments (11/14)");
			load.equipments = new EquipmentHandler(DeepDrill.getConfig().getEquipmentsscriptspath(), load);

			load.setLoadMSG("");
			load.assetManager.update(50);

			load.setLoadingMSG("Finishing Loading Assets (12/14)");
			Load.print("-------Finishing Loading Assets-------");
			// Loops until every queued asset is loaded, showing progress with two decimals:
			// 0.12345 becomes (int)1234.5 = 1234, then 1234/100F = 12.34%.
			while(!load.assetManager.update()){
				load.setLoadMSG((int)(load.assetManager.getProgress()*10000)/100F+"%");
			}
			Load.print("-------Finished Loading Assets-------");

			Load.setLoadMSG("Music Handler");
			// Built only after the asset drain, so any asset it looks up is already loaded.
			load.musics = new MusicHandler(load);

			load.getDeepDrill().setmusic(load.musics);

			Load.setLoadMSG("");
			Thread.sleep(50);


			//si on ouvre l'apk sur la tablette

			if(DeepDrill.isAndroidLaunched()) {
				load.skinFile = Gdx.files.internal("textures/atlas/skin.json");
				load.textureAtlasFile = Gdx.files.internal("textures/atlas/skin.atlas");
			} else {
				//chargement des assets si on lance le jeu sur le pc
				load.skinFile = Gdx.files.internal("../../textures/atlas/skin.json");
				load.textureAtlasFile = Gdx.files.internal("../../textures/atlas/skin.atlas");
			}

			// Fetched after the drain, so the dirt texture is available for the background.
			load.setBackgroundTexture(load.getTexture("textures/blocks/blocks/dirt.png"));


			Thread.sleep(50);



			load.setLoadingMSG("Preparing Save File (13/14)");

			// Reached only when no step threw; on any exception, including an interrupted sleep,
			// the stack trace is printed and this flag is never set to true here.
			load.setThreadloaded(true);

		} catch(Exception e) {
			e.printStackTrace();
		}

	}

}
