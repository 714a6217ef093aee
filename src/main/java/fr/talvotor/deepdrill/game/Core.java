/*
 * Runs the play world: an entity list of blocks, the drill and decor, four MapContainer slices
 * stacked one map apart, extra decor layers, and an orthographic camera with a matching screen
 * rectangle that is passed along when the entities are drawn. Each render updates and draws the
 * entities, then draws the front decor and side border strips over them. After that it moves the
 * camera: only downward while the drill lives, dropping the top slice and generating a new bottom
 * one as the drill descends, and easing and zooming toward the drill once it dies. Camera changes
 * come after drawing, so they show on the next frame. It also keeps a tally of collected items.
 */
package fr.talvotor.deepdrill.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Game;
import fr.talvotor.entity.Block;
import fr.talvotor.entity.Decor;
import fr.talvotor.entity.Drill;
import fr.talvotor.entity.core.EntityList;
import fr.talvotor.entity.core.MapContainer;
import fr.talvotor.xmlCore.ItemFile;
import fr.talvotor.xmlCore.TextureFile;

import java.util.HashMap;

public class Core {

    private EntityList entList = new EntityList(Block.class, Drill.class, Decor.class);
    private Game game;
    private SpriteBatch batch;
    private OrthographicCamera cam;
    /**
     * World y the drill must fall below to shift the slices. It starts at -20*mapsize, which
     * matches -(mapdepth-1)*mapsize*10 with mapdepth 3.
     */
    private float limit = DeepDrill.getConfig().getMapsize() * -2 * 10;
    /**
     * Depth multiplier of the bottom slice; each shift increments it and generates the new slice
     * at mapsize*mapdepth.
     */
    private int mapdepth = 3;
    /**
     * Four consecutive slices, top to bottom. Their entities live in entList, so a slice leaving
     * this window is also taken out of that list.
     */
    private MapContainer haut;
    private MapContainer centre;
    private MapContainer bas;
    private MapContainer basbas;
    /**
     * Camera view size in world units. Resize replaces this vector with a new one rather than
     * changing it.
     */
    private Vector2 camWH;
    /**
     * World rectangle the camera currently shows. It is recomputed after every camera move or
     * resize because entity drawing receives it.
     */
    private Rectangle screen;
    private Drill drill;
    private int blocdestroyed = 0;
    private Decor grass;
    private TextureRegion[] skytext = new TextureRegion[10];
    private TextureRegion[] batissetext = new TextureRegion[10];
    private TextureRegion[] portetext = new TextureRegion[60];
    private HashMap<ItemFile, Integer> items = new HashMap<ItemFile, Integer>();
    private Animation skyanim;
    private Animation batisseanim;
    private Animation porteanim;
    private Decor skyfront;
    private Decor porte;

    private TextureFile bordurehors;

    public Core(Game game) {
        this.game = game;
        batch = new SpriteBatch(10);

        cam = new OrthographicCamera();
        // The top two slices come from the default maps; the lower two are generated at depth
        // offsets mapsize*2 and mapsize*3.
        haut = new MapContainer(game, game.getLoad().getMaps().getDefaultMap(), 0);
        centre = new MapContainer(game, game.getLoad().getMaps().getDefaultMap2(), DeepDrill.getConfig().getMapsize());
        bas = new MapContainer(game, DeepDrill.getConfig().getMapsize() * 2);
        basbas = new MapContainer(game, DeepDrill.getConfig().getMapsize() * 3);
        haut.addInEntityList(entList, game);
        centre.addInEntityList(entList, game);
        bas.addInEntityList(entList, game);
        basbas.addInEntityList(entList, game);

        // Width spans the map plus 10 units of margin, and height follows the screen's aspect
        // ratio. For example, mapsize 20 on a 1080x1920 screen gives 210 by about 373.
        camWH = new Vector2(DeepDrill.getConfig().getMapsize() * 10 + 10, (Gdx.graphics.getHeight() * (DeepDrill.getConfig().getMapsize() * 10 + 10) / Gdx.graphics.getWidth()));
        cam.setToOrtho(false, camWH.x, camWH.y);
        cam.position.setZero();
        cam.update();
        screen = new Rectangle(-(camWH.x / 2F), -(camWH.y / 2F), camWH.x, camWH.y);
        batch.setProjectionMatrix(cam.combined);

        drill = new Drill(game);
        entList.add(drill);
        // Puts the drill one sixth of the view height above the camera centre, since h/2 - h/3 =
        // h/6, which is two thirds of the way up the screen.
        cam.position.set(0, drill.getPosition().y - (camWH.y / 2F - camWH.y / 3F), 0);
        cam.update();
        screen.set(cam.position.x - (camWH.x / 2F), cam.position.y - (camWH.y / 2F), camWH.x, camWH.y);
        batch.setProjectionMatrix(cam.combined);

        entList.add(new Decor(game, "SkyProlongement", new Vector2(0, DeepDrill.getConfig().getMapsize() * 10 * 2), new Vector2(DeepDrill.getConfig().getMapsize() * 10 + 10, DeepDrill.getConfig().getMapsize() * 2 * 10), true, game.getLoad().getTexture("textures/others/hud/skyprolongement.png"), Decor.DecorType.Background));

        grass = new Decor(game, "Grass", new Vector2(0, 0.5f * 5), new Vector2(DeepDrill.getConfig().getMapsize() * 10, 5), true, game.getLoad().getTexture("textures/others/hud/grass.png"), Decor.DecorType.horizontal);
        bordurehors = game.getLoad().getTexture("textures/others/hud/bordurehors.png");


        // A single loop fills all three frame arrays: indices 0 to 9 also load the 10 sky and
        // building frames, and all 60 load door frames. Image files are numbered from 1.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                skytext[i] = game.getLoad().getTexture("textures/others/hud/sky/sky" + (i + 1) + ".png").getTextureRegion()[0];
                batissetext[i] = game.getLoad().getTexture("textures/others/hud/batisse/batisse" + (i + 1) + ".png").getTextureRegion()[0];

            }
            portetext[i] = game.getLoad().getTexture("textures/others/hud/porte/porte" + (i + 1) + ".png").getTextureRegion()[0];

        }
        this.skyanim = new Animation(0.1f, skytext);
        this.batisseanim = new Animation(0.25f, batissetext);
        // The door animation runs at 12 frames per second, so its 60 frames last 5 seconds; sky
        // frames last 0.1 s and building frames 0.25 s.
        this.porteanim = new Animation(1f / 12f, portetext);
        // Only the sky goes into the entity list. skyfront, grass and porte are kept here and
        // drawn by hand after the entities.
        entList.add(new Decor(game, "Sky", new Vector2(0, DeepDrill.getConfig().getMapsize() * 10 / 2), new Vector2(DeepDrill.getConfig().getMapsize() * 10 + 10, DeepDrill.getConfig().getMapsize() * 10), true, skyanim, Decor.DecorType.Background, 4));
        skyfront = new Decor(game, "SkyFront", new Vector2(0, DeepDrill.getConfig().getMapsize() * 10 / 2), new Vector2(DeepDrill.getConfig().getMapsize() * 10 + 10, DeepDrill.getConfig().getMapsize() * 10), true, batisseanim, Decor.DecorType.Background, 2);
        porte = new Decor(game, "Porte", new Vector2(0, -DeepDrill.getConfig().getMapsize() * 10 / 2), new Vector2(DeepDrill.getConfig().getMapsize() * 10 + 10, DeepDrill.getConfig().getMapsize() * 10), true, porteanim, Decor.DecorType.Background, 3.5f);
    }

    public void render(float delta) {
        // While the HUD menu is open the entity update gets true instead of false; in both cases
        // Decor draws first, then Block, then Drill.
        if (!game.getHud().isMenu()) {
            entList.updateAllWithOrder(batch, screen, false, Decor.class, Block.class, Drill.class);
        } else {
            entList.updateAllWithOrder(batch, screen, true, Decor.class, Block.class, Drill.class);
        }
        batch.begin();
        // Drawn after the entities so they appear in front of them.
        skyfront.draw(batch);
        grass.draw(batch);
        porte.draw(batch);

        // Eight strips, each mapsize*5 wide and as tall as the view, cover x from -25*mapsize-5 to
        // -5*mapsize-5 and from 5*mapsize+5 to 25*mapsize+5. This leaves uncovered a central band
        // 10*mapsize+10 wide, which is the portrait view width. With mapsize 20 the strips cover
        // -505 to -105 and 105 to 505.
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), -DeepDrill.getConfig().getMapsize() * 10 - 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), DeepDrill.getConfig().getMapsize() * 10 / 2 + 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), -DeepDrill.getConfig().getMapsize() * 10 * 1.5F - 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), DeepDrill.getConfig().getMapsize() * 10 + 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), -DeepDrill.getConfig().getMapsize() * 10 * 2F - 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), DeepDrill.getConfig().getMapsize() * 10 * 1.5F + 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), -DeepDrill.getConfig().getMapsize() * 10 * 2.5F - 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), DeepDrill.getConfig().getMapsize() * 10 * 2F + 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);


        batch.end();


        // Camera logic runs only outside the menu and after this frame's drawing, so its changes
        // take effect on the next frame.
        if (!game.getHud().isMenu()) {
            if (!drill.isDie()) {
                // The camera only moves down: it follows when the drill drops below the two-thirds
                // line and stays put when the drill climbs.
                if ((drill.getPosition().y < (cam.position.y + (camWH.y / 2F - camWH.y / 3F)))) {
                    cam.position.set(0, drill.getPosition().y - (camWH.y / 2F - camWH.y / 3F), 0);
                    cam.update();
                    screen.set(cam.position.x - (camWH.x / 2F), cam.position.y - (camWH.y / 2F), camWH.x, camWH.y);
                    batch.setProjectionMatrix(cam.combined);
                }
                // Crossing the limit shifts the window down by one map. For example, with mapsize
                // 20 the limit goes from -400 to -600 as mapdepth goes from 3 to 4, the top slice
                // leaves entList and is cleared, and a new bottom slice is generated at offset 80
                // and added to entList.
                if ((drill.getPosition().y < (limit))) {
                    mapdepth++;
                    limit = -(mapdepth - 1) * DeepDrill.getConfig().getMapsize() * 10;
                    haut.removeFromEntityList();
                    haut.clear();
                    haut = centre;
                    centre = bas;
                    bas = basbas;
                    basbas = new MapContainer(game, DeepDrill.getConfig().getMapsize() * mapdepth);
                    basbas.addInEntityList(entList, game);
                }

            } else {
                // After the drill dies, the camera closes half of its remaining offset to the
                // drill per second, scaled by frame time, so it approaches gradually instead of
                // jumping.
                cam.position.add(new Vector3(drill.getPosition().cpy().sub(new Vector2(cam.position.cpy().x, cam.position.cpy().y)).x, drill.getPosition().cpy().sub(new Vector2(cam.position.cpy().x, cam.position.cpy().y)).y, 0).scl(0.5f * Gdx.graphics.getDeltaTime()));
                if (cam.zoom > 0.33F) {
                    // Zoom eases toward 0.33 by the square of half the remaining gap per second.
                    // From zoom 1 the first rate is (0.67*0.5)^2, about 0.112 per second, and it
                    // shrinks as zoom nears 0.33.
                    cam.zoom -= Math.pow((cam.zoom - 0.33F) * 0.5F, 2) * Gdx.graphics.getDeltaTime();
                }
                cam.update();
                batch.setProjectionMatrix(cam.combined);
            }
        }
    }

    /**
     * Draw-only pass: it updates entities with the menu-time flag and draws skyfront, grass and
     * the border strips. It skips porte and every camera update.
     */
    public void onlydraw(float delta) {
        entList.updateAllWithOrder(batch, screen, true, Decor.class, Block.class, Drill.class);
        batch.begin();

        skyfront.draw(batch);
        grass.draw(batch);

        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), -DeepDrill.getConfig().getMapsize() * 10 - 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), DeepDrill.getConfig().getMapsize() * 10 / 2 + 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), -DeepDrill.getConfig().getMapsize() * 10 * 1.5F - 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), DeepDrill.getConfig().getMapsize() * 10 + 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), -DeepDrill.getConfig().getMapsize() * 10 * 2F - 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), DeepDrill.getConfig().getMapsize() * 10 * 1.5F + 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), -DeepDrill.getConfig().getMapsize() * 10 * 2.5F - 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);
        batch.draw(bordurehors.getCurrentTexture(game.getElapsedTime()), DeepDrill.getConfig().getMapsize() * 10 * 2F + 5, screen.y, DeepDrill.getConfig().getMapsize() * 10 / 2, screen.height);


        batch.end();
    }

    public void resize(int width, int height) {
        // Portrait or square screens keep the width at mapsize*10+10 and scale the height;
        // landscape screens keep that value as the height and widen. For example, 1920x1080 with
        // mapsize 20 gives about 373 by 210.
        if (width <= height) {
            camWH = new Vector2(DeepDrill.getConfig().getMapsize() * 10 + 10, ((DeepDrill.getConfig().getMapsize() * 10 + 10) * height / width));
        } else {
            camWH = new Vector2((DeepDrill.getConfig().getMapsize() * 10 + 10) * width / height, DeepDrill.getConfig().getMapsize() * 10 + 10);
        }
        cam.setToOrtho(false, camWH.x, camWH.y);
        cam.position.setZero();
        // Recentres the camera so the drill sits at two thirds of the view height, which also
        // discards any pan made after the drill's death.
        cam.position.set(0, drill.getPosition().y - (camWH.y / 2F - camWH.y / 3F), 0);
        cam.update();
        screen.set(cam.position.x - (camWH.x / 2F), cam.position.y - (camWH.y / 2F), camWH.x, camWH.y);
        batch.setProjectionMatrix(cam.combined);
    }

    public OrthographicCamera getCam() {
        return cam;
    }

    public Drill getDrill() {
        return drill;
    }

    /**
     * Returns the current vector; after a resize, references obtained earlier still hold the old
     * size.
     */
    public Vector2 getCamWH() {
        return camWH;
    }

    /**
     * Adds amount to the item's running count, starting at amount when the item is absent; a
     * negative amount lowers the count.
     */
    public void addItem(ItemFile item, int amount) {
        if (items.containsKey(item)) {
            int amounts = items.get(item);
            amounts += amount;
            items.put(item, amounts);
        } else {
            items.put(item, amount);
        }
    }

    /**
     * Returns the live map, so changes made by callers alter the stored counts.
     */
    public HashMap<ItemFile, Integer> getItems() {
        return items;
    }

    public int getBlocdestroyed() {
        return blocdestroyed;
    }

    public void setBlocdestroyed(int blocdestroyed) {
        this.blocdestroyed = blocdestroyed;
    }

    public MapContainer getHaut() {
        return haut;
    }

    public MapContainer getCentre() {
        return centre;
    }

    public MapContainer getBas() {
        return bas;
    }
}
