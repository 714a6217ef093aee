/*
 * Base of the shapes: each one draws itself, and getNextIteration returns the entities that
 * replace it in the next generation.
 */
package fr.talvotor.test;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public abstract class  Entity {
	public Type type;
	public Entity(Type type){
		this.type=type;
	}
	public abstract void draw(ShapeRenderer sh);
	enum Type{
		Carre,Triangle
	}
	public static Vector2 center(Vector2 p1,Vector2 p2){
		return new Vector2((p1.x+p2.x)/2,(p1.y+p2.y)/2);
	}
	abstract public Entity[] getNextIteration();
}
