package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import fr.talvotor.deepdrill.screen.Load;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * <div/>
 * deep-drill fr.talvotor.xmlCore
 *
 * @category XML
 */
public class MapFile {

    private static int mapId = 0;

    private String name;
    private String mapName;
    private int[][] mapBlock;
    private int tier;
    private int rarity;
    private String path;
    private TierFile tierFile;
    private MapVerify mapVerify;
    private Config config;

    private int id;

    /**
     * Constructor
     *
     * <p>Loading Map Xml File</p>
     *
     * @param UpPath    String value of Maps xml directory location
     * @param name      String value of map file name
     * @param path      String value of xml file directory
     * @param tier      TierFile Object
     * @param config    Config Object
     * @param xml       XmlReader Element, or null to read it from the map file
     * @param isEditor  boolean value. If it's true the map verification and its rarity are computed.
     * @throws Exception
     */
    public MapFile(String UpPath, String name, String path, TierFile tier, Config config, XmlReader.Element xml, boolean isEditor) throws Exception {
        this.path = path;
        this.name = name;
        this.tierFile = tier;
        this.config = config;
        mapBlock = new int[config.getMapsize()][config.getMapsize()];
        for (int x = 0; x < config.getMapsize(); x++) {
            for (int y = 0; y < config.getMapsize(); y++) {
                mapBlock[x][y] = -1;
            }
        }
        if (xml == null)
            load(tier, config, new XmlReader().parse(Gdx.files.internal(path + name + ".map")), isEditor);
        else
            load(tier, config, xml, isEditor);

        Load.setLoadMSG(UpPath.split("/")[UpPath.split("/").length - 1] + " " + name);
    }

    /**
     * Constructor
     *
     * <p>Generating new Maps</p>
     *
     * @param path      String value of xml file directory
     * @param tier      TierFile Object
     * @param config    Config Object
     */
    public MapFile(String path, TierFile tier, Config config) {
        this.path = path;
        this.config = config;
        name = "";
        mapName = "";
        mapBlock = new int[config.getMapsize()][config.getMapsize()];
        this.tierFile = tier;
        this.tier = tier.getId();
        for (int x = 0; x < config.getMapsize(); x++) {
            for (int y = 0; y < config.getMapsize(); y++) {
                mapBlock[x][y] = tier.getDefaultBlockId();
            }
        }
        try {
            mapVerify = new MapVerify(tier, config);
            rarity = (int)(config.getRaritycoefficient() * mapVerify.getEntityPoint()) + 500;
        }catch (Exception e){
            e.printStackTrace();
        }
        id = mapId;
        mapId++;
        Load.print("Map Id : [" + id + "]" + " Name : [\"NEWMAP\"]" + " Tier : [" + this.tier + "]" + " Rarity : [" + rarity + "] loaded: "+ path +"\"NEWMAP\".map");
        Load.setLoadMSG(name);
    }

    /**
     * Set block id in mapBlock in xy position
     *
     * @param x  x coordinates of the map block
     * @param y  y coordinates of the map block
     * @param id block id
     * @exception Exception if the map verification rejects the block
     */
    public void setBlock(int x, int y, int id) throws Exception {
            if (mapBlock[x][y] != tierFile.getDefaultBlockId()) {
                mapVerify.remove(mapBlock[x][y]);
                mapVerify.add(new MapBlock(id, x, y));
            }
            else {
                mapVerify.add(new MapBlock(id, x, y));
            }
            mapBlock[x][y] = id;
            rarity = (int)(config.getRaritycoefficient() * mapVerify.getEntityPoint()) + 500;
    }

    /**
     * Map loading
     *
     * @param tierFile        TierFile object
     * @param config          Config object
     * @param xmlMap          XmlReader Element
     * @param isEditor        boolean value. If it's true the map verification and its rarity are computed.
     * @exception Exception if the map verification fails
     */
    private void load(TierFile tierFile, Config config, XmlReader.Element xmlMap, boolean isEditor) throws Exception {
        HashMap<MapBlock, Integer> mapBlockTemp = new HashMap<MapBlock, Integer>();
        mapName = xmlMap.get("name");
        tier = xmlMap.getInt("tier");
        for (XmlReader.Element tempBlock : xmlMap.getChildByName("blocks").getChildrenByName("block")) {
            mapBlockTemp.put(new MapBlock(tempBlock.getInt("id"), tempBlock.getInt("x"), tempBlock.getInt("y")), tempBlock.getInt("id"));
        }
        rarity = 1;
        if (isEditor) {
            mapVerify = new MapVerify(tierFile, config, mapBlockTemp.keySet());
            rarity = (int) (config.getRaritycoefficient() * config.getEntitypoint()/10f) + (int) (config.getRaritycoefficient() * mapVerify.getEntityPoint());
        }
        for (int x = 0; x < config.getMapsize(); x++) {
            for (int y = 0; y < config.getMapsize(); y++) {
                Integer i = mapBlockTemp.get(new MapBlock(0, x + 1, y + 1));
                if (i == null) mapBlock[x][y] = tierFile.getDefaultBlockId();
                else mapBlock[x][y] = i;
            }
        }
        id = mapId;
        mapId++;
        Load.print("Map Id : [" + id + "]" + " Name : [" + mapName + "]" + " Tier : [" + tier + "]" + " Rarity : [" + rarity + "] loaded: "+ path + name +".map");
    }

    /**
     * Saving maps
     *
     * @param mapBlock int[][] array block id of the maps.
     * @throws Exception if the map verification fails
     * @throws IOException if saving map failed
     */
    public void save(int[][] mapBlock) throws Exception, IOException {
        mapVerify.verify();
        this.mapBlock = mapBlock;
        Array<MapBlock> mapBlockTemp = new Array<MapBlock>();
        for (int i = 0; i < config.getMapsize(); i++) {
            for (int j = 0; j < config.getMapsize(); j++) {
                if (mapBlock[i][j] != tierFile.getDefaultBlockId())
                    mapBlockTemp.add(new MapBlock(mapBlock[i][j], i + 1, j + 1));
            }
        }
        StringWriter writer = new StringWriter();
        XmlWriter xml = new XmlWriter(writer);
        xml.element("map");
        xml.attribute("name", mapName);
        xml.attribute("tier", tierFile.getId() + "");
        xml.element("blocks");
        for (MapBlock block : mapBlockTemp) {
            xml.element("block");
            xml.attribute("x", block.getX() + "");
            xml.attribute("y", block.getY() + "");
            xml.attribute("id", block.getId() + "");
            xml.pop();
        }
        xml.pop();
        xml.pop();
        name = "map " + mapName;
        path.replace("/","\\\\");
        Load.print("MapFile saved in :" + path + name + ".map");
        File file = new File(path + name + ".map");
        file.getParentFile().mkdirs();
        PrintWriter printWriter = new PrintWriter(file);
        printWriter.println(writer);
        printWriter.flush();
        printWriter.close();
        xml.flush();
        xml.close();
    }

    /**
     * @return map file name prefixed with its two parent directory names
     */
    public String getName() {
        return Gdx.files.internal(path +name+".map").parent().parent().name()+"/"+Gdx.files.internal(path +name+".map").parent().name()+"/"+name+".map";
    }

    /**
     * @return String value of location of map xml file directory
     */
    public String getPath() {
        return path;
    }

    /**
     * @return map id
     */
    public int getId() {
        return id;
    }

    /**
     * @return int[][] arrayValue of map.
     */
    public int[][] getMapBlock() {
        return mapBlock;
    }

    /**
     * @return mapName ;
     */
    public String getMapName() {
        return mapName;
    }

    /**
     * @return tier of the map
     */
    public int getTier() {
        return tier;
    }

    /**
     * @return the map rarity
     */
    public int getRarity() {
        return rarity;
    }

    /**
     * @return MapVerify Object
     */
    public MapVerify getMapVerify() {
        return mapVerify;
    }

    /**
     * @param mapName set a map name
     */
    public void setMapName(String mapName) {
        this.mapName = mapName;
    }
}
