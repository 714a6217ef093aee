/*
 * Holds one item's definition read from an XML element: id, name, description, texture name and a
 * rarity that the constructor limits to 0 through 5. Both textures are looked up through the Load
 * screen only when first requested, then cached. Items sort with the highest rarity first, then by
 * name.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.deepdrill.screen.Load;

/**
 * <div/>
 * deep-drill fr.talvotor.xmlCore
 *
 * @category XML
 *
 */
public class ItemFile implements Comparable<ItemFile> {

    private TextureFile itemtexture;
    private TextureFile raritytexture;
    /**
     * Kept after construction because both texture getters resolve through it later.
     */
    private Load load;
    private int id;
    private String itemName;
    private String description;
    private String texturename;
    private int rarity;

    /**
     * Constructor
     * <p/>
     * Loading item file
     *
     * @param file xml element
     * @param load Load Screen
     * @throws Exception if rarity isn't between 0 and 5
     */
    public ItemFile(XmlReader.Element file, Load load) throws Exception {
        this.load = load;

        // get and getInt read the named attribute, or else the child's text; libGDX throws when
        // neither exists, so a missing field aborts the item like a bad rarity.
        id = file.getInt("id");
        itemName = file.get("name");

        description = file.get("description");

        texturename = file.get("texture");

        rarity = file.getInt("rarity");
        // Checked before logging, so an item with rarity 6 throws and is never printed;
        // ItemHandler catches it and leaves that id out of its map.
        if (rarity < 0 || rarity > 5)
            throw new Exception("Rarity must be between 0 and 5");

        load.print("Item Id : [" + id + "]" + " Name : [" + itemName + "]" + " Rarity : [" + rarity + "]");
        load.setLoadMSG(itemName);
    }

    /**
     * @return item id
     */
    public int getId() {
        return id;
    }

    /**
     * @return item name
     */
    public String getItemName() {
        return itemName;
    }

    /**
     * @return item description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return item icon TextureFile
     */
    public TextureFile getItemtexture() {
        // Only a non-null texture stays cached; a null lookup repeats on the next call.
        if (itemtexture == null) {
            itemtexture = load.getTexture(texturename);
        }
        return itemtexture;
    }

    /**
     * @return item rarity TextureFile
     */
    public TextureFile getRaritytexture() {
        if (raritytexture == null) {
            // The constructor's range check means one of these six cases always matches.
            switch (rarity) {
                case 0:
                    raritytexture = load.getTexture(load.getConfig().getGrayrarityframe());
                    break;
                case 1:
                    raritytexture = load.getTexture(load.getConfig().getWhiterarityframe());
                    break;
                case 2:
                    raritytexture = load.getTexture(load.getConfig().getGreenrarityframe());
                    break;
                case 3:
                    raritytexture = load.getTexture(load.getConfig().getBluerarityframe());
                    break;
                case 4:
                    raritytexture = load.getTexture(load.getConfig().getPurplerarityframe());
                    break;
                case 5:
                    raritytexture = load.getTexture(load.getConfig().getRedrarityframe());
                    break;
            }
        }
        return raritytexture;
    }

    @Override
    public int compareTo(ItemFile o) {
        Integer i = rarity;
        Integer j = o.rarity;
        // Negation puts higher rarity first: rarity 5 against 2 gives 1, negated to -1, so the
        // rarity-5 item sorts ahead.
        int q = -i.compareTo(j);
        if (q == 0) {
            // Equal rarities fall back to ascending, case-sensitive name order.
            q = getItemName().compareTo(o.getItemName());
        }
        return q;
    }

    public int getRarity() {
        return rarity;
    }
}
