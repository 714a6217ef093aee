package fr.talvotor.entity.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class de liste des entité ajouter du spacial pour les blocks etc ......
 *
 *
 */
public class EntityList{

    Iterator <Entity> iter;
    List <Entity> entityList=new ArrayList<Entity>();
    /* la class permettra de tripper tout ce qui est entré dans l'entityList*/
    Map <Class<?>,List<Entity>> sortedEntity=new HashMap<Class<?>,List<Entity>>();
    /**
     * Membership is decided by exact class, and the same array fixes which keys exist in
     * sortedEntity.
     */
    Class<?>[] aceptedEntity;

    /**
     * Constructeur, crée une liste triée par type accepté
     *
     * argument (entrez au moins un element)
     * @param aceptedEntity types d'entité acceptés
     */
    public EntityList(Class<?>... aceptedEntity) {

        // Every accepted type gets an empty list up front, so lookups for accepted types never
        // return null.
        for (int i=0; i<aceptedEntity.length;i++ ) {
            sortedEntity.put(aceptedEntity[i],new ArrayList<Entity>());
        }
        this.aceptedEntity=aceptedEntity;

        /* log des types acceptés */
        String message = "Entity loaded: ";
        for(int i=0; i<aceptedEntity.length;i++ ) {
            if(i!=aceptedEntity.length-1) {
                message= message + aceptedEntity[i].getName() +", ";
            } else {
                message= message + aceptedEntity[i].getName();
            }
        }
        Gdx.app.log("DeepDrill", message);
    }

    /**
     * j'ajoute un objet si l'objet est autoriser a etre dans la list.
     * @param e l'entité a ajouter
     */
    public void add(Entity e){

        boolean accepted=false;
        for (int i=0; i<aceptedEntity.length;i++ ) {
            // Exact class comparison: a subclass of an accepted type is rejected silently.
            if(aceptedEntity[i]==e.getClass())
                accepted=true;
        }

        if (accepted) {
            entityList.add(e);
            // Each entity goes into both the flat list and its type's list; the two must be kept
            // in step.
            sortedEntity.get(e.getClass()).add(e);
        }
    }

    /**
     * obtenir une liste spéciale d'un type d'objet
     * @param e type d'objet a bien demander si c'est dans les type accepté joyeux ajout
     * @return return une liste d'entité
     */
    public List <Entity> getList(Class<?> e){
        // Returns null for a type not given to the constructor.
        return sortedEntity.get(e);
    }

    /**
     * obtenir la liste globale d'entité NON TRIER
     * @return List<Entity>
     */
    public List<Entity> getEntityList(){
        return entityList;
    }

    /**
     * obtenir la list trier par type d'objet
     * @return une liste de type Map<Class<?>, List<Entity>>
     */
    public Map<Class<?>, List<Entity>> getSortedEntity() {
        return sortedEntity;
    }

    /**
     * compte le nombre d'entité qui sont stocker dans la list
     * @return Integer
     */
    public Integer size(){
        return entityList.size();
    }

    /**
     * cela supprime l'entité qu'on a acte,la liste est trier donc cela va supprimer une entité et la list trier
     * @param e Entitée que l'on aimerais bien supprimer
     *
     * @return TRUE si tout ce passe bien et FALSE si la class de l'entité n'est pas charger
     */
    public boolean remove(Entity e){
        boolean accepted=false;
        for (int i=0; i<aceptedEntity.length;i++ ) {
            if(aceptedEntity[i]==e.getClass())
                accepted=true;
        }
        if (accepted) {
            boolean removedFromList;
            boolean removedFromSorted;
            removedFromList=entityList.remove(e);
            removedFromSorted=sortedEntity.get(e.getClass()).remove(e);
            // True only if the entity was found in both lists.
            return removedFromList&&removedFromSorted;
        } else {
            return false;
        }
    }

    /**
     * Cela va continuer de dessiner et de raffraichir (refresh et draw et choc entité )
     * @param batch passe a Draw toute les objet
     */
    public void updateAll(Batch batch) {
        // Update calls must not add to or remove from this list; the ArrayList iterator would
        // throw ConcurrentModificationException. The caller must begin and end the batch.
        iter = entityList.iterator();
        while(iter.hasNext()) {
            Entity entity = iter.next();
            entity.update(this);
            if(entity.isRemove()){
                iter.remove();
                sortedEntity.get(entity.getClass()).remove(entity);
                continue;
            }
            entity.draw(batch);
        }
    }

    /**
     * fonction de refresh et de dessin des entitées avec du cam
     * @param batch faut les envoyer les entité
     * @param rectangle zone visible de la camera
     */
    public void updateAll(Batch batch, Rectangle rectangle) {
        iter = entityList.iterator();
        batch.enableBlending();
        batch.begin();
        while(iter.hasNext()) {
            Entity entity = iter.next();
            entity.update(this);
            if(entity.isRemove()){
                iter.remove();
                sortedEntity.get(entity.getClass()).remove(entity);
                continue;
            }
            // Entities outside the camera rectangle are still updated, just not drawn.
            if(rectangle.overlaps(entity.getBound())) entity.draw(batch);
        }
        batch.end();
    }

    /**
     * affiche dans l'orde avec les type et le cam pou ne pas afficher ce qui est inutile
     * @param batch le batch necessaire preconisé un spritebatch
     * @param rectangle zone visible, seules les entités qui la chevauchent sont dessinées
     * @param onlydraw si vrai, dessine sans mettre a jour
     * @param order trie de type
     */
    public void updateAllWithOrder(Batch batch, Rectangle rectangle,boolean onlydraw, Class<?>... order) {
        batch.enableBlending();
        batch.begin();
        for (int i = 0;i < order.length;i++) {
            // Every type in order must have been accepted, otherwise get returns null.
            iter = sortedEntity.get(order[i]).iterator();
            while (iter.hasNext()) {
                Entity entity = iter.next();
                if(!onlydraw){
                    entity.update(this);
                }
                // Runs even when onlydraw is true, so entities flagged elsewhere still disappear.
                if(entity.isRemove()){
                    iter.remove();
                    entityList.remove(entity);
                    continue;
                }
                /* dessine seulement si l'entité est dans la zone visible */
                if(rectangle.overlaps(entity.getBound())){
                    entity.draw(batch);
                }
            }
        }
        batch.end();
    }
}
