/*
 * Bundles an item's data with its bar, icon and profile views, so that one dispose call releases
 * all three views together.
 */
package fr.talvotor.xmlCore;

import fr.talvotor.deepdrill.actor.baseactor.ItemBar;
import fr.talvotor.deepdrill.actor.baseactor.ItemIcon;
import fr.talvotor.deepdrill.screen.ItemProfile;

public class ItemObjectLoading {

    private ItemFile itemFile;
    private ItemBar itemBar;
    private ItemIcon itemIcon;
    private ItemProfile itemProfile;

    public ItemObjectLoading(ItemFile itemFile, ItemBar itemBar, ItemIcon itemIcon, ItemProfile itemProfile) {
        this.itemFile = itemFile;
        this.itemBar = itemBar;
        this.itemIcon = itemIcon;
        this.itemProfile = itemProfile;
    }

    public ItemFile getItemFile() {
        return itemFile;
    }

    public ItemBar getItemBar() {
        return itemBar;
    }

    public ItemIcon getItemIcon() {
        return itemIcon;
    }

    public ItemProfile getItemProfile() {
        return itemProfile;
    }

    public void dispose() {
        itemBar.dispose();
        itemIcon.dispose();
        itemProfile.dispose();

        // Nulling the fields after disposal stops this holder from keeping the item and its views
        // reachable.
        itemFile = null;
        itemBar = null;
        itemIcon = null;
        itemProfile = null;
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs dispose when the garbage collector finalizes this holder, before the superclass
        // finalizer.
        dispose();
        super.finalize();
    }
}
