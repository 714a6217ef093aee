/*
 * Writes the player profile to storage as an XML document on a background thread. Callers request
 * work through save(), forceSave() and exit(), which set flags and notify the thread. run() holds
 * the object's monitor except while waiting, so those calls block until the thread is waiting.
 * Each pass copies the profile's item, equipment and equipped maps, builds the XML and hands its
 * bytes to Load.changeSave with the profile's save ID. exit() ends the loop with one last save,
 * then shuts the application down.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlWriter;

import fr.talvotor.deepdrill.screen.Load;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

class SaveThread extends Thread {
    /**
     * Request flags, read and written only while holding this object's monitor; a set forceSave
     * skips both waits, so the next pass starts at once.
     */
    boolean exit = false;
    boolean save = false;
    boolean forceSave = false;

    /**
     * Snapshots of the profile maps, cleared and refilled at the start of each pass, so the XML is
     * built from these copies rather than the profile's own maps.
     */
    private HashMap<Integer, Long> items = new HashMap<>();
    private HashMap<Integer, ProfileEquipment> equipments = new HashMap<>();
    private HashMap<Integer, ProfileEquipment> equiped = new HashMap<>();
    Profile profile;
    Load load;

    public SaveThread(Profile profile, Load load) {
        this.profile = profile;
        this.load = load;
    }

    @Override
    public synchronized void run() {
        while (!exit) {
            if (save || forceSave) {
                saveFunc();
            }
            try {
                if (!exit && !forceSave) {
                    // Any save() request that arrives during this 100 ms pause is cleared by the
                    // next line, so requests close together collapse into the pass just done.
                    this.wait(100);
                }
                save = false;
                if (!exit && !forceSave) {
                    // Sleeps until save(), forceSave() or exit() notifies; a pending forceSave
                    // skips this, so the loop runs another pass immediately.
                    this.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Reached only after exit(): performs a final save, then asks libGDX to close the
        // application.
        saveFunc();
        Gdx.app.exit();
    }

    private void saveFunc() {
        forceSave = false;
        items.clear();
        items.putAll(profile.getItems());
        equipments.clear();
        equipments.putAll(profile.getEquipments());
        equiped.clear();
        equiped.putAll(profile.getEquiped());
        try {
            StringWriter writer = new StringWriter();
            XmlWriter xml = new XmlWriter(writer);
            xml.element("save");
            xml.attribute("recorddepth", profile.getRecorddepth());
            xml.attribute("totaldepth", profile.getTotaldepth());
            xml.attribute("itemcrafted", profile.getItemcrafted());
            xml.attribute("equipmentcrafted", profile.getEquipmentcrafted());
            xml.attribute("equipmentenchanted", profile.getEquipmentenchanted());
            xml.attribute("blockdestroyed", profile.getBlockdestroyed());
            xml.attribute("blockrecord", profile.getBlockrecord());
            xml.attribute("death", profile.getDeath());
            xml.attribute("sound", profile.getSound());
            xml.attribute("music", profile.getMusic());
            xml.attribute("tier", profile.getTier());
            xml.attribute("fuel", profile.getFuel());
            for (Integer tempint : items.keySet()) {
                xml.element("item");
                xml.attribute("id", tempint);
                xml.attribute("amount", items.get(tempint));
                xml.pop();
            }
            for (Integer tempint : equipments.keySet()) {
                xml.element("equipment");
                xml.attribute("id", tempint);
                xml.attribute("equipmentid", equipments.get(tempint).getEquipment().getId());
                xml.attribute("enchanted", equipments.get(tempint).getEnchanted());
                xml.attribute("rarity", equipments.get(tempint).getRarity());
                for (Integer tempint2 : equipments.get(tempint).getStatistics().keySet()) {
                    xml.element("statistic");
                    xml.attribute("id", tempint2);
                    xml.attribute("amount", equipments.get(tempint).getStatistics().get(tempint2));
                    xml.pop();
                }
                xml.pop();
            }
            for (Integer tempint : equiped.keySet()) {
                xml.element("equiped");
                xml.attribute("categoryid", tempint);
                xml.attribute("id", equiped.get(tempint).getId());
                xml.pop();
            }
            xml.pop();
            try {
                // Failures from storage are printed and swallowed, so the thread keeps running;
                // getBytes uses the platform default charset.
                load.changeSave(writer.toString().getBytes(), profile.getSaveID());
            } catch (Exception e) {
                e.printStackTrace();
            }

            xml.flush();
            xml.close();
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void save() {
        if (!save) {
            save = true;
            this.notify();
        }
    }

    public synchronized void forceSave() {
        if (!forceSave) {
            forceSave = true;
            this.notify();
        }
    }

    public synchronized void exit() {
        save = false;
        exit = true;
        this.notify();
    }
}
