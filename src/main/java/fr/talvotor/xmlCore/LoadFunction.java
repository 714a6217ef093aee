/*
 * Reads XML manifests whose root lists assets in "file" children and queues each listed path on a
 * libGDX AssetManager as a texture, music or sound. The three static methods share no state; each
 * parses its own manifest and adds one load request per entry. Queuing does not load anything yet:
 * the assets become available only after the AssetManager is updated or told to finish loading. On
 * desktop every path gets "../../" put in front, while on Android the text is used as written.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;

import java.io.IOException;

/**
 * <div/>
 * deep-drill fr.talvotor.xmlCore
 *
 * @category XML
 *
 */
public class LoadFunction {

    /**
     * Loading textures xml files
     *
     * @param asset   AssetManager
     * @param xmlfile xml file
     * @throws IOException
     */
    public static void loadAssetTextures(AssetManager asset, FileHandle xmlfile) throws IOException {
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        Load.print(xmlfile.path());
        // A new reader is made per call, so concurrent calls never share parser state.
        XmlReader xml = new XmlReader();
        // Parses the whole manifest into memory; getChildrenByName returns only direct children of
        // the root named "file", so entries nested deeper or under another tag name are not
        // queued.
        XmlReader.Element file = xml.parse(xmlfile);
        for (XmlReader.Element fileElement : file.getChildrenByName("file")) {
            // Each entry gets its own parameter object, so one file's flag never carries over to
            // the next.
            TextureFileLoader.TextureFileParameter param = new TextureFileLoader.TextureFileParameter();
            // The flag comes from the entry's isXmlExist attribute and falls back to false when it
            // is absent, so an entry written as plain text with no attributes is queued with
            // false.
            param.isXmlExist = fileElement.getBoolean("isXmlExist", false);
            // The entry's text is the asset path; on desktop "data/a.png" becomes
            // "../../data/a.png", while on Android it stays "data/a.png". The request is typed as
            // TextureFile, so it is handled by whichever loader the AssetManager has registered
            // for that class.
            asset.load((DeepDrill.isAndroidLaunched()?"":"../../")+ fileElement.getText(), TextureFile.class, param);
        }
    }

    /**
     * Loading music xml files
     *
     * @param asset   AssetManager
     * @param xmlfile xml file
     * @throws IOException
     */
    public static void loadAssetMusics(AssetManager asset, FileHandle xmlfile) throws IOException {
        // Same flow as loadAssetTextures, with no loader parameter, so each entry is queued with
        // the default settings of the Music loader.
        XmlReader xml = new XmlReader();
        XmlReader.Element file = xml.parse(xmlfile);
        // Every direct "file" child of the root becomes one request, in manifest order; an empty
        // manifest queues nothing.
        for (XmlReader.Element fileElement : file.getChildrenByName("file")) {
            // Android keeps the path as written; desktop prefixes "../../", so "music/theme.ogg"
            // becomes "../../music/theme.ogg".
            asset.load((DeepDrill.isAndroidLaunched() ? "" : "../../")  + fileElement.getText(), Music.class);
        }
    }

    /**
     * Loading sound xml files
     *
     * @param asset   AssetManager
     * @param xmlfile xml file
     * @throws IOException
     */
    public static void loadAssetSounds(AssetManager asset, FileHandle xmlfile) throws IOException {
        // Mirrors loadAssetMusics but queues Sound assets instead of Music.
        XmlReader xml = new XmlReader();
        XmlReader.Element file = xml.parse(xmlfile);
        // The manifest layout is the same, one "file" child per asset.
        for (XmlReader.Element fileElement : file.getChildrenByName("file")) {
            // The same platform prefix rule applies to each path.
            asset.load((DeepDrill.isAndroidLaunched() ? "" : "../../") + fileElement.getText(), Sound.class);
        }
    }
}
