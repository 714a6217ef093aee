package fr.talvotor.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.MapFile;

/**
 * Editor home screen. Loads the data with Load.loadall, then lists, tier by tier, a new map and
 * every map of the configured map packs. The maps are read from the maps folder, not from the maps
 * list (only rewritten at game start), so a map saved a moment ago is listed. A click opens the
 * map in the Editor.
 */
public class LoadEditor extends Load {

	private Stage stage = new Stage(new ScreenViewport());

	public LoadEditor(DeepDrill deepDrill) {
		super(deepDrill);
		loadall();
		textureAtlas = new TextureAtlas(textureAtlasFile);
		Skin skin = getSkin();
		// Editor MapFiles (with a MapVerify) built on this screen's own tiers, which the Editor
		// reads back through getTiers. Same layout as DeepDrillXMLCreator:
		// scripts/maps/<pack>/<tierdir>/*.map
		Array<MapFile> mapFiles = new Array<MapFile>();
		for (String pack : config.getMappackpath()) {
			for (FileHandle tierDir : Gdx.files.internal("../../scripts/maps/" + pack).list()) {
				for (FileHandle fileH : tierDir.list(".map")) {
					try {
						XmlReader.Element xml = new XmlReader().parse(fileH);
						mapFiles.add(new MapFile(tierDir.path(), fileH.nameWithoutExtension(), tierDir.path() + "/", tiers.getTier(xml.getInt("tier")), config, xml, true));
					} catch (Exception e) {
						print("Error While Loading Map " + fileH.nameWithoutExtension() + "\n" + e.getMessage());
					}
				}
			}
		}
		// Tier ids are 0..n-1 (TierHandler checks it). A new map goes to the first map pack.
		Table table = new Table(skin);
		for (int i = 0; i < tiers.getTiers().size(); i++) {
			addButton(table, skin, "New map (tier " + i + " " + tiers.getTier(i).getTiername() + ")", new MapFile("../../scripts/maps/" + config.getMappackpath()[0] + "/tier" + i + "/", tiers.getTier(i), config));
			for (MapFile mapFile : mapFiles) {
				if (mapFile.getTier() == i)
					addButton(table, skin, mapFile.getMapName() + " (tier " + i + ", " + mapFile.getName() + ")", mapFile);
			}
		}
		ScrollPane scrollPane = new ScrollPane(table, skin);
		scrollPane.setFillParent(true);
		stage.addActor(scrollPane);
		stage.setScrollFocus(scrollPane);
	}

	private void addButton(Table table, Skin skin, String text, final MapFile mapFile) {
		TextButton button = new TextButton(text, skin);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				deepDrill.setScreen(new Editor(mapFile, deepDrill, LoadEditor.this));
			}
		});
		table.add(button).pad(5).row();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The Editor leaves its own processor (or null) behind, and DeepDrill does not reset it in
		// editor mode.
		Gdx.input.setInputProcessor(stage);
		drawBackground();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}
}
