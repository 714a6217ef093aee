/*
 * Plugs TextureFile into libGDX's AssetManager. loadAsync builds the TextureFile and stores it in
 * tf, and the following loadSync hands it back and clears the field.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class TextureFileLoader extends AsynchronousAssetLoader<TextureFile, TextureFileLoader.TextureFileParameter>{
    TextureFile tf;

    public TextureFileLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureFileParameter parameter) {
        tf = null;
        tf = new TextureFile(file,parameter.isXmlExist);
    }

    @Override
    public TextureFile loadSync(AssetManager manager, String fileName, FileHandle file, TextureFileParameter parameter) {
        TextureFile tf = this.tf;
        this.tf = null;
        return tf;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureFileParameter parameter) {
        // Returning null tells the AssetManager that this asset has no dependencies.
        return null;
    }

    public static class TextureFileParameter extends AssetLoaderParameters<TextureFile> { public boolean isXmlExist; }

}
