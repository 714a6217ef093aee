package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * <div/>
 * deep-drill fr.talvotor.xmlCore
 * <p/>
 * Reading all item xml file. Create for each an ItemFile object. Putting all in an Hashmap.
 *
 * @see fr.talvotor.xmlCore.ItemFile
 * @category XML
 *
 */
public class ItemHandler {

    Map<Integer, ItemFile> items;
    String path;

    /**
     * Loading item xml files
     *
     * @param path xml resource path location
     * @param load Load Screen
     * @throws IOException
     */
    public ItemHandler(String path, Load load) throws IOException {
        if (!DeepDrill.isAndroidLaunched()) path = "../../" + path;

        items = new HashMap<Integer, ItemFile>();

        if (!path.equals("") && !(path.charAt(path.length() - 1) == '/')) {
            path += "/";
        }
        this.path = path;

        load.print(path);

        XmlReader xml = new XmlReader();
        XmlReader.Element file = xml.parse(Gdx.files.internal(path));
        load.print("-------Loading items-------");
        for (XmlReader.Element fileElement : file.getChildrenByName("file")) {

            FileHandle fileH = Gdx.files.internal((load.getDeepDrill().isAndroidLaunched() ? "" : "../../") + fileElement.getText());
            load.print("Loading items in file: " + fileH.path());
            xml = new XmlReader();
            XmlReader.Element tempElement = xml.parse(fileH);
            for (XmlReader.Element itemElement : tempElement.getChildrenByName("item")) {
                try {
                    ItemFile item = new ItemFile(itemElement, load);
                    items.put(item.getId(), item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        load.print("-------Items loaded-------");
        load.print();
    }

    /**
     * @param id item id
     * @return ItemFile object corresponding item id
     * @see fr.talvotor.xmlCore.ItemFile
     */
    public ItemFile getItem(int id) {
        return items.get(id);
    }

    /**
     * @param id item id
     * @return true if there is an item with this id. Otherwise false.
     */
    public boolean isThisItemExist(int id) {
        return items.containsKey(id);
    }
}
