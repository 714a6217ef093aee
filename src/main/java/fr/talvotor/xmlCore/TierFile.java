/*
 * Builds one tier from its XML element. It reads the id, depth, texture paths, name and music,
 * collects the block list, and turns each block and the default block into a TierBlockParameter
 * keyed by block id. Every block id is checked against load.getBlocks(), and any failure throws,
 * so the caller can skip the tier. Textures are fetched through Load only on first request and
 * then cached. Tiers sort by id.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;

import java.util.HashMap;

public class TierFile implements Comparable<TierFile>{
    private TextureFile backgroundTexture;
    private TextureFile columnTexture;
    private Array<TierBlock> block = new Array<>();
    private HashMap<Integer,TierBlockParameter> blockParam = new HashMap<>();
    private Load load;
    private int id;
    private int depth;
    private String backgroundPath;
    private String columnPath;
    private String tiername;
    private String tiermusic;
    private int defaultBlockId;

    public TierFile(XmlReader.Element file, Load load) throws Exception {
        this.load = load;
        id = file.getInt("id");
        depth = file.getInt("depth");
        // Rounds depth up to the next multiple of the map size using integer division, always
        // adding one step: with map size 100, depth 250 becomes 300 and depth 300 becomes 400.
        depth = ((int)Math.ceil(depth/DeepDrill.getConfig().getMapsize())+1)*DeepDrill.getConfig().getMapsize();
        backgroundPath = file.get("texturebackground");
        columnPath = file.get("texturecolumn");
        tiername = file.get("name");
        tiermusic = file.get("tiermusic");

        for (XmlReader.Element bloc : file.getChildrenByName("block")) {
            block.add(new TierBlock(bloc.getInt("id"), bloc.getInt("price"), bloc.getInt("max"),
                    bloc.get("brokeaction"), bloc.get("parameter"), bloc.get("amount")));
        }

        defaultBlockId = file.getInt("defaultblockid");
        // The default block's parameters are stored first, so a listed block with the same id
        // replaces them.
        blockParam.put(defaultBlockId,new TierBlockParameter(defaultBlockId,file.get("defaultblockbrokeaction"),file.get("defaultblockparameter"),file.get("defaultblockamount")));

        // An unknown id throws here; the default block is checked only after all listed blocks
        // pass.
        for (TierBlock bloc : block) {
            if (load.getBlocks().getBlock(bloc.getId()) == null){
                throw new Exception("Le block : "+bloc.getId()+" n'existe pas.");
            }
            blockParam.put(bloc.getId(),new TierBlockParameter(bloc.getId(),bloc.getBrokeAction(),bloc.getParameter(),bloc.getAmount()));
        }
        if (load.getBlocks().getBlock(defaultBlockId) == null){
            throw new Exception("Le block : "+defaultBlockId+" n'existe pas.");
        }

        Load.print("Tier Id : ["+id+"] Depth ["+depth+"]");
        Load.setLoadMSG(tiername);
    }

    public int getId() {
        return id;
    }

    public int getDepth() {
        return depth;
    }

    public Array<TierBlock> getBlock() {
        return block;
    }

    public int getDefaultBlockId() {
        return defaultBlockId;
    }

    /**
     * Fetched through Load on the first call and cached; if Load returns null, the next call asks
     * again.
     */
    public TextureFile getBackgroundTexture() {
        if (backgroundTexture == null)
            backgroundTexture = load.getTexture(backgroundPath);
        return backgroundTexture;
    }

    public TextureFile getColumnTexture() {
        if (columnTexture == null)
            columnTexture = load.getTexture(columnPath);
        return columnTexture;
    }

    public HashMap<Integer,TierBlockParameter> getBlockParam() {
        return blockParam;
    }

    public String getTiername() {
        return tiername;
    }

    public String GetTiermusic() {
        return tiermusic;
    }

    @Override
    public int compareTo(TierFile o) {
        return Integer.compare(this.id,o.id);
    }
}
