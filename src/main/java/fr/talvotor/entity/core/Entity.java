package fr.talvotor.entity.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import fr.talvotor.xmlCore.TextureFile;

/**
 * L'entite est un element du jeu ou quel que soit il ai une position et une taille
 * ce dernier peux etre modifier,
 *
 */
public abstract class Entity{

    /** compteur des entités créées, sert a attribuer les ID */
    protected static long entities=0;
    protected Boolean remove=false;
    protected long ID;
    /** le nom de l'entité*/
    protected String name;
    /** la position de l'entité (set by the center)*/
    protected Vector2 position;
    /** boîte de collision de l'entité */
    protected Rectangle bound;
    /** Is visible true-false*/
    protected Boolean visible;
    /** does that has a texture*/
    protected Boolean hasATextureLinked;
    /** Texture*/
    protected TextureFile texture;

    /**
     * Constructeur
     * @param name Nom de l'entité ou element
     * @param position position sur la map
     * @param size  taille de l'entité
     * @param visible Is visible ?
     */
    public Entity(String name, Vector2 position, Vector2 size,Boolean visible){
        // IDs come from a static counter shared by every subclass, so the first entity created
        // gets ID 1 and IDs are never reused.
        entities+=1;
        this.ID=entities;
        this.name=name;
        this.position=position;
        /* boîte de collision centrée sur la position */
        this.bound= new Rectangle(position.x-size.x/2,position.y-size.y/2,size.x,size.y);
        this.visible=visible;
        this.hasATextureLinked=false;
    }

    public Entity(String name, Vector2 position, Vector2 size,Boolean visible, TextureFile texture){
        entities+=1;
        this.ID=entities;
        this.name=name;
        this.position=position;
        /* boîte de collision centrée sur la position */
        this.bound= new Rectangle(position.x-size.x/2,position.y-size.y/2,size.x,size.y);
        this.visible=visible;
        this.texture=texture;
        // A null texture leaves the flag unset here; setTexture is the method that resets it to
        // false.
        if (this.texture != null) {
            hasATextureLinked=true;
        }
    }

    /**
     * Getter
     * @return le nom de l'élément
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /*
    seul lui s'occupera de dessiner l'entité dans le projet.
     */
    abstract public void draw(Batch batch);
    abstract public void update(EntityList entityList);

    public Rectangle getBound(){
        return bound;
    };

    /**
     * Only width and height change and the corner stays put, so the centre moves by half the size
     * change.
     */
    public void setBound(Vector2 bound){
        this.bound.width = bound.x;
        this.bound.height = bound.y;
    }

    /**
     * Only marks the entity; an EntityList update pass drops it when it next reaches it.
     */
    public void remove(){
        this.remove=true;
    }

    public boolean isRemove() {
        return this.remove;
    }

    /**
     * Returns the stored vector itself; changing it does not move the collision box.
     */
    public Vector2 getPosition() {
        return this.position;
    }

    public void setPosition(Vector2 position) {
        // Takes a centre point and re-centres the box on it using the current width and height.
        this.position = new Vector2(position.x - this.bound.width/2,position.y - this.bound.height/2);
        this.bound.x = position.x-this.bound.width/2;
        this.bound.y = position.y-this.bound.height/2;
    }


    public Boolean getVisible() {
        return this.visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Boolean hasATextureLinked() {
        return this.hasATextureLinked;
    }

    public long getID() {
        return ID;
    }

    public TextureFile getTexture() {
        return texture;
    }
    public void setTexture(TextureFile texture) {
        this.texture = texture;
        if (this.texture != null) {
            this.hasATextureLinked=true;
        }
        else
        {
            this.hasATextureLinked=false;
        }

    }

    public static long getNumberOfEntities() {
        return entities;

    }
}
