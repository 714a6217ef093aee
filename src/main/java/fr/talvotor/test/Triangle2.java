/*
 * Draws the same outline as Triangle, but splits into three corner Triangle2 pieces plus a middle
 * Triangle on the edge midpoints. In the following generation that middle Triangle splits into the
 * rectangle-based tiling.
 */
package fr.talvotor.test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public class Triangle2 extends Entity{
	Vector2 apex,p1,p2;
	public Triangle2(Vector2 apex,Vector2 p1,Vector2 p2){
		super(Type.Triangle);
		this.apex=apex;
		this.p1=p1;
		this.p2=p2;
	}
	@Override
	public void draw(ShapeRenderer sh) {
		sh.setColor(Color.GREEN);
		sh.begin(ShapeRenderer.ShapeType.Line);
		sh.line(apex, p1);
		sh.line(p1, p2);
		sh.line(p2, apex);
		sh.end();
	}
	@Override
	public Entity[] getNextIteration() {
		Entity[]pack=new Entity[4];
		Vector2 c1=center(p1,apex);
		Vector2 c2=center(apex,p2);
		Vector2 c3=center(p2,p1);
		pack[0]=new Triangle2(c1,
				p1,c3);
		pack[1]=new Triangle2(apex,c1,c2);
		pack[2]=new Triangle2(c2,c3,p2);
		pack[3]=new Triangle(c3,c1,c2);
		return pack;
	}

}
