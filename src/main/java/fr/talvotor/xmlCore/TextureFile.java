/*
 * Wraps one image file as either a plain texture or a sprite-sheet animation, loaded lazily. The
 * constructor only records the file handle, and every getter first calls isload(), which builds
 * the texture on the first call. When the caller says an XML file with the same base name exists,
 * loadxmlexist() reads its tiles, speed and loop values and cuts the image into frames. Otherwise
 * load() keeps the whole image as a single region. Both paths use nearest-neighbour filtering.
 */
package fr.talvotor.xmlCore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.deepdrill.screen.Load;

import java.io.IOException;

public class TextureFile {
    private Animation<TextureRegion> animation;
    private boolean isAnimated;
    private boolean loop;
    private Texture texture;
    private TextureRegion[] textureRegion;
    private boolean loaded = false;
    private String path;
    private String name;
    private FileHandle file;
    private boolean isxmlExist;

    public TextureFile(FileHandle file, boolean isxmlExist) {
        this.path = file.path();
        this.name = file.nameWithoutExtension();
        this.file = file;
        this.isxmlExist = isxmlExist;
        Load.print("Texture Added: " + file.path());
    }

    /**
     * Expects the XML to hold tiles as "WxH", a total speed and a loop flag. A
     * SerializationException is printed and leaves loaded false, so the next getter parses the
     * file again.
     */
    private void loadxmlexist() {
        XmlReader reader = new XmlReader();
        try {
            XmlReader.Element xmlTextureFile = reader.parse(Gdx.files.internal(file.pathWithoutExtension() + ".xml"));
            this.isAnimated = true;
            this.texture = new Texture(Gdx.files.internal(file.path()));
            this.texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            if (this.isAnimated) {
                String tiles[] = xmlTextureFile.get("tiles").split("x");

                // Splits the sheet into rows, then columns; the loop below flattens them row by
                // row, so a "4x2" sheet yields frames 0-3 from the top row and 4-7 from the bottom
                // row.
                TextureRegion[][] tmp = TextureRegion.split(texture, texture.getWidth() / Integer.parseInt(tiles[0]), texture.getHeight() / Integer.parseInt(tiles[1]));
                textureRegion = new TextureRegion[Integer.parseInt(tiles[0]) * Integer.parseInt(tiles[1])];
                int index = 0;
                for (int i = 0; i < Integer.parseInt(tiles[1]); i++) {
                    for (int j = 0; j < Integer.parseInt(tiles[0]); j++) {
                        textureRegion[index++] = tmp[i][j];
                    }
                }
                // speed is the duration of the whole cycle, shared across the frames: speed 1.0
                // over 4x2 tiles gives 0.125 seconds per frame.
                float temps = xmlTextureFile.getFloat("speed") / (Integer.parseInt(tiles[0]) * Integer.parseInt(tiles[1]));
                this.animation = new Animation<TextureRegion>(temps, textureRegion);
                this.loop = xmlTextureFile.getBoolean("loop");
            } else {
                this.textureRegion = new TextureRegion[1];
                this.textureRegion[0] = new TextureRegion(texture);
            }
            Load.print("Texture Animated loaded: " + file.path());
            loaded = true;
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    private void load() {
        this.isAnimated = false;
        this.texture = new Texture(Gdx.files.internal(file.path()));
        this.texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        this.textureRegion = new TextureRegion[1];
        this.textureRegion[0] = new TextureRegion(texture);

        Load.print("Texture loaded: " + file.path());
        loaded = true;
    }

    private void isload() {
        if (!loaded) {
            if (isxmlExist) {
                loadxmlexist();
            } else {
                load();
            }
        }
    }

    /**
     * elaspsedTime goes to Animation.getKeyFrame together with the XML loop flag; a non-animated
     * texture always returns its single region.
     */
    public TextureRegion getCurrentTexture(float elaspsedTime) {
        isload();
        return this.isAnimated ? animation.getKeyFrame(elaspsedTime, this.loop) : this.textureRegion[0];
    }

    /**
     * Frees the GPU texture and drops the references; texture stays null until a getter has
     * triggered loading.
     */
    public void dispose() {
        this.texture.dispose();
        this.textureRegion = null;
        this.animation = null;
        this.name = null;
        this.path = null;
    }

    public String getName() {
        isload();
        return name;
    }

    public String getPath() {
        isload();
        return path;
    }

    public Boolean getIsAnimated() {
        isload();
        return isAnimated;
    }

    public Boolean getLoop() {
        isload();
        return loop;
    }

    public Texture getTexture() {
        isload();
        return texture;
    }

    public TextureRegion[] getTextureRegion() {
        isload();
        return textureRegion;
    }

    public Animation getAnimation() {
        isload();
        return animation;
    }
}
