/*
 * Builds one square section of map from a map file and places it vertically by a depth: a grid of
 * blocks, a background and two side columns. It can also move these objects into and out of a
 * shared entity list. Both constructors create every object up front. The first picks a random map
 * file for the tier whose depth range contains the depth, while the second takes a given map file.
 * addInEntityList registers everything and remembers the list, so removeFromEntityList works only
 * after it. clear drops the references, after which neither list method can run.
 */
package fr.talvotor.entity.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Game;
import fr.talvotor.entity.Block;
import fr.talvotor.entity.Decor;
import fr.talvotor.xmlCore.MapFile;

public class MapContainer {
    /**
     * Set by addInEntityList and used by removeFromEntityList; it stays null until the first call.
     */
    EntityList entList;
    /**
     * Tier id chosen by the depth constructor; the map-file constructor leaves it at 0.
     */
    int id = 0;
    Array<Block> blocks = new Array<Block>();
    int depth;
    Game game;
    MapFile map;
    Decor background;
    Decor bordureleft;
    Decor bordureright;
    /**
     * Constructer to get a random map in the pool of a specific layer of tier
     * @param depth depth of the map
     */
    public MapContainer(Game game,int depth) {
        this.depth=depth;
        this.game=game;

        int tierStart=0;
        int tierEnd=0;

        // find the tier whose depth range contains the requested depth
        for(int t=0;t < game.getLoad().getTiers().getTiers().keySet().size();t++){
            // Tiers are read by integer keys 0 to count-1, each adding its depth to a running
            // range. With tier depths 5 and 10 and depth 7, tier 0 gives [0,5) with no match, then
            // tier 1 gives [5,15) and the loop stops. A depth past the last range keeps the last
            // tier's id.
            tierEnd+= game.getLoad().getTiers().getTiers().get(t).getDepth();
            id = game.getLoad().getTiers().getTiers().get(t).getId();
            if(depth >= tierStart && depth < tierEnd){
                break;
            }
            tierStart+= game.getLoad().getTiers().getTiers().get(t).getDepth();
        }
        map = game.getLoad().getMaps().getRandomMapFile(id);
        Gdx.app.log("DeepDrill", "Loading the Map Id : [" + map.getId() + "], Tier : [" + map.getTier() + "]");

        for(int i = 1; i < DeepDrill.getConfig().getMapsize() + 1; i++) {
            for(int j = 1; j < DeepDrill.getConfig().getMapsize() + 1; j++){
                try {
                    // Cells step by 10 units. With mapsize 10 and depth 0, x runs from -50 (i=1)
                    // to 40 and y from -100 (j=1) to -10, and each depth unit lowers the grid by
                    // 10. mapsize/2 is integer division, so an odd mapsize shifts x by half a
                    // cell.
                    Block block = new Block(
                            map.getMapBlock()[i-1][j-1],
                            new Vector2((i * 10) - ((DeepDrill.getConfig().getMapsize() / 2 * 10) + 10), (j * 10) - (depth * 10) - ((DeepDrill.getConfig().getMapsize() * 10) + 10)),
                            game,
                            game.getLoad().getTiers().getTier(map.getTier())
                    );
                    blocks.add(block);
                } catch(Exception e) {
                    // A cell whose block fails to build is printed and skipped, so blocks can hold
                    // fewer than mapsize squared entries.
                    e.printStackTrace();
                }
            }
        }

        // Centred at x 0 and at the middle of the grid's vertical span: for mapsize 10 and depth
        // 0, y is -50 and the size is 100 by 100.
        background = new Decor(
                game,
                "background",
                new Vector2(0, -(depth * 10) - ((DeepDrill.getConfig().getMapsize() * 10) / 2)),
                new Vector2(DeepDrill.getConfig().getMapsize() * 10, DeepDrill.getConfig().getMapsize() * 10),
                true,
                game.getLoad().getTiers().getTier(id).getBackgroundTexture(),
                Decor.DecorType.Background
        );

        // Columns are 5 wide and centred 2.5 beyond half the map width, giving x = -52.5 here and
        // 52.5 on the right for mapsize 10.
        bordureleft = new Decor(
                game,
                "left bordure",
                new Vector2(-(DeepDrill.getConfig().getMapsize() * 10) / 2 - 2.5f, -(depth * 10) - ((DeepDrill.getConfig().getMapsize() * 10) / 2)),
                new Vector2(5, DeepDrill.getConfig().getMapsize() * 10),
                true,
                game.getLoad().getTiers().getTier(id).getColumnTexture(),
                Decor.DecorType.vertical
        );

        bordureright = new Decor(
                game,
                "right bordure",
                new Vector2(DeepDrill.getConfig().getMapsize() * 10 / 2 + 2.5f, -(depth * 10) - (DeepDrill.getConfig().getMapsize() * 10 / 2)),
                new Vector2(5, DeepDrill.getConfig().getMapsize() * 10),
                true,
                game.getLoad().getTiers().getTier(id).getColumnTexture(),
                Decor.DecorType.vertical
        );

    }

    /**
     * Constructer to get a specific map by mapFile
     * @param game gameRef for blocks
     * @param depth depth of the map
     */
    public MapContainer(Game game,MapFile map,int depth) {
        this.depth=depth;
        this.game=game;
        this.map = map;

        Gdx.app.log("DeepDrill", "Loading the Map Id : [" + map.getId() + "], Tier : [" + map.getTier() + "]");

        for(int i = 1; i < DeepDrill.getConfig().getMapsize() + 1; i++) {
            for(int j = 1; j < DeepDrill.getConfig().getMapsize() + 1; j++){
                try {
                    Block block = new Block(
                            map.getMapBlock()[i-1][j-1],
                            new Vector2((i * 10) - ((DeepDrill.getConfig().getMapsize() / 2 * 10) + 10), (j * 10) - (depth * 10) - ((DeepDrill.getConfig().getMapsize() * 10) + 10)),
                            game,
                            game.getLoad().getTiers().getTier(map.getTier())
                    );
                    blocks.add(block);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Unlike the depth constructor, the decor textures come from the map file's own tier
        // rather than from id.
        background = new Decor(
                game,
                "background",
                new Vector2(0, -(depth * 10) - ((DeepDrill.getConfig().getMapsize() * 10) / 2)),
                new Vector2(DeepDrill.getConfig().getMapsize() * 10, DeepDrill.getConfig().getMapsize() * 10),
                true,
                game.getLoad().getTiers().getTier(map.getTier()).getBackgroundTexture(),
                Decor.DecorType.Background
        );

        bordureleft = new Decor(
                game,
                "left bordure",
                new Vector2(-(DeepDrill.getConfig().getMapsize() * 10) / 2 - 2.5f, -(depth * 10) - ((DeepDrill.getConfig().getMapsize() * 10) / 2)),
                new Vector2(5, DeepDrill.getConfig().getMapsize() * 10),
                true,
                game.getLoad().getTiers().getTier(map.getTier()).getColumnTexture(),
                Decor.DecorType.vertical
        );

        bordureright = new Decor(
                game,
                "right bordure",
                new Vector2(DeepDrill.getConfig().getMapsize() * 10 /2 + 2.5f, -(depth * 10) - ((DeepDrill.getConfig().getMapsize() * 10) / 2)),
                new Vector2(5, DeepDrill.getConfig().getMapsize() * 10),
                true,
                game.getLoad().getTiers().getTier(map.getTier()).getColumnTexture(),
                Decor.DecorType.vertical
        );
    }


    public void removeFromEntityList() {
        // Throws a NullPointerException if addInEntityList has not set entList yet.
        for(Block block : blocks) {
            // EntityList.remove returns false for types it does not accept, and that result is
            // ignored here.
            entList.remove(block);
        }
        entList.remove(background);
        entList.remove(bordureleft);
        entList.remove(bordureright);
    }

    /**
     * Method to add the map in the entity list
     * @param entList list that receives the blocks and decors
     */
    public void addInEntityList(EntityList entList, Game game) {
        // EntityList.add silently skips any entity whose exact class the list was not built to
        // accept.
        this.entList = entList;
        for(Block block : blocks) {
            entList.add(block);
        }
        entList.add(background);
        entList.add(bordureleft);
        entList.add(bordureright);
    }

    public void clear() {
        // Nothing is taken out of the entity list here, so call removeFromEntityList first;
        // afterwards both list methods would fail on the null blocks.
        blocks.clear();
        blocks=null;
        background=null;
        bordureleft=null;
        bordureright=null;
    }

    public MapFile getMap() {
        return map;
    }

}
