package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * <div/>
 * deep-drill fr.talvotor.xmlCore
 * <p/>
 * Reading all equipment xml file. Create for each an EquipmentFile object. Putting all in an Hashmap.
 *
 * @see fr.talvotor.xmlCore.EquipmentFile
 * @category XML
 *
 */
public class EquipmentHandler {

    Map<Integer, EquipmentFile> equipments;
    String path;

    /**
     * Loading Equipment Xml files
     *
     * @param path xml resource path location
     * @param load Load Screen
     * @throws IOException
     */
    public EquipmentHandler(String path, Load load) throws IOException {
        if (!DeepDrill.isAndroidLaunched()) path = "../../" + path;

        equipments = new HashMap<Integer, EquipmentFile>();

        if (!path.equals("") && !(path.charAt(path.length() - 1) == '/')) {
            path += "/";
        }
        this.path = path;

        load.print(path);

        XmlReader xml = new XmlReader();
        XmlReader.Element file = xml.parse(Gdx.files.internal(path));
        load.print("-------Loading equipments-------");
        for (XmlReader.Element fileElement : file.getChildrenByName("file")) {

            FileHandle fileH = Gdx.files.internal((load.getDeepDrill().isAndroidLaunched() ? "" : "../../") + fileElement.getText());
            load.print("Loading equipments in file: " + fileH.path());
            xml = new XmlReader();
            XmlReader.Element tempElement = xml.parse(fileH);
            for (XmlReader.Element equipmentElement : tempElement.getChildrenByName("equipment")) {
                try {
                    EquipmentFile equipment = new EquipmentFile(equipmentElement, load);
                    equipments.put(equipment.getId(), equipment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        load.print("-------Equipments loaded-------");
        load.print();
    }

    /**
     * @param id equipment Id
     * @return EquipmentFile object corresponding at the Equipment Id
     */
    public EquipmentFile getEquipment(int id) {
        return equipments.get(id);
    }

    /**
     * @param id equipment id
     * @return true if there's an equipment with this id. Otherwise false.
     */
    public boolean isThisEquipmentExist(int id) {
        return equipments.containsKey(id);
    }

    /**
     * @param categoryid equipment category id
     * @param tier       equipment tier
     * @return EquipmentFile objects categorize by equipment category and equipment tier.
     * @see fr.talvotor.xmlCore.EquipmentFile
     */
    public EquipmentFile[] getCategoryEquipment(int categoryid, int tier) {
        Array<EquipmentFile> matching = new Array<EquipmentFile>();
        for (EquipmentFile equipment : equipments.values()) {
            if (equipment.getCategory().getId() == categoryid && equipment.getTier() <= tier && !equipment.isSpecial()) {
                matching.add(equipment);
            }
        }
        EquipmentFile[] result = new EquipmentFile[matching.size];
        int i = 0;
        for (EquipmentFile equipment : matching) {
            result[i] = equipment;
            i++;
        }
        Arrays.sort(result);
        return result;
    }

    /**
     * @return Map
     */
    public Map<Integer, EquipmentFile> getEquipments() {
        return equipments;
    }
}
