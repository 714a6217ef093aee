/*
 * Loads every tier. The index XML at path lists file elements whose text names further XML files,
 * and each tier element in those files becomes a TierFile stored by id. A tier that throws while
 * it is built is printed and skipped, and a later tier with an existing id replaces the earlier
 * one. Loading ends by requiring the ids to run from 0 without gaps.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;

import java.util.HashMap;
import java.util.Map;

public class TierHandler {
    Map<Integer, TierFile> tiers;
    String path;

    public TierHandler(String path, Load load) throws Exception {
        // Off Android, both the index path and each listed file get a "../../" prefix.
        if(!DeepDrill.isAndroidLaunched())
            path = "../../"+path;
        tiers = new HashMap<>();
        if (!path.equals("")&&path.charAt(path.length() - 1) != '/') {
            path = path + "/";
        }
        this.path = path;
        Load.print(path);
        XmlReader xml = new XmlReader();
        XmlReader.Element file = xml.parse(Gdx.files.internal(path));
        Load.print("-------Loading Tiers-------");
        for (XmlReader.Element fileElement : file.getChildrenByName("file")) {
            FileHandle fileH = Gdx.files.internal((load.getDeepDrill().isAndroidLaunched() ? "" : "../../") + fileElement.getText());
            Load.print("Loading tiers in file: " + fileH.path());
            XmlReader xml2 = new XmlReader();
            for (XmlReader.Element tempElement : xml2.parse(fileH).getChildrenByName("tier")) {
                try {
                    TierFile tier = new TierFile(tempElement,load);
                    tiers.put(tier.getId(), tier);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        int expectedId = 0;
        boolean tested = false;
        // With n unique keys, finding each of 0 to n-1 proves the ids are exactly 0..n-1: ids
        // {0,1,3} check 0, 1 and 2 and throw at 2, while an empty map passes.
        for (int i = 0; i < tiers.keySet().size();i++){
            tested = false;
            for (Integer id : tiers.keySet()){
                if (id == expectedId){
                    tested = true;
                    break;
                }else{
                    continue;
                }
            }
            if (!tested)throw new Exception("These ids aren't consecutive");
            expectedId++;
        }

        Load.print("-------Tiers loaded-------");
        Load.print();
    }

    public TierFile getTier(int id) {
        return tiers.get(id);
    }

    public String getPath() {
        return path;
    }

    public Map<Integer, TierFile> getTiers() {
        return tiers;
    }
}
