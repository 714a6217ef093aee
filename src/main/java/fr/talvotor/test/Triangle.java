/*
 * Draws a triangle that splits into its three corner triangles. The middle triangle, formed by the
 * edge midpoints, is tiled by a rectangle and three Triangle2 pieces.
 */
package fr.talvotor.test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public class Triangle extends Entity{
	Vector2 apex,p1,p2;
	public Triangle(Vector2 apex,Vector2 p1,Vector2 p2){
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
		Entity[]pack=new Entity[7];
		Vector2 c1=center(p1,apex);
		Vector2 c2=center(apex,p2);
		Vector2 c3=center(p2,p1);
		pack[0]=new Triangle(c1,
				p1,c3);
		pack[1]=new Triangle(apex,c1,c2);
		pack[2]=new Triangle(c2,c3,p2);
		// With apex (0,8), p1 (-8,0) and p2 (8,0), the midpoints are (-4,4), (4,4) and (0,0). The
		// rectangle spans (-2,4) to (2,2), and the Triangle2 pieces fill the space to its left,
		// right and below. The tiling needs c1 and c2 to share a y, as they do with a horizontal
		// base.
		pack[3]=new Carre(new Vector2(center(c1,c3).x,c1.y),
				new Vector2(center(c2,c3).x,c1.y),center(c1,c3),center(c2,c3),true);
		pack[4]=new Triangle2(new Vector2(center(c1,c3).x,c1.y),c1,center(c1,c3));
		pack[5]=new Triangle2(new Vector2(center(c2,c3).x,c1.y),c2,center(c2,c3));
		pack[6]=new Triangle2(c3,center(c2,c3),center(c1,c3));
		return pack;
	}

}
