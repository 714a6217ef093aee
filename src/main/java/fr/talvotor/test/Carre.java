/*
 * Holds an axis-aligned rectangle that each generation is replaced by one of its quarters, picked
 * by a static generator seeded with Test.genproc, so every run repeats the same picks. Both
 * constructors also derive points p5 to p8, a third of the way in from each corner, but draw only
 * strokes the outer border.
 */
package fr.talvotor.test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Carre extends Entity{
	Vector2 p1,p2,p3,p4,p5,p6,p8,p7;
	boolean drawBorder;
	static Random rand=new Random(Test.genproc);
	public Carre(Vector2 p1,Vector2 p2, Vector2 p3,Vector2 p4,boolean drawBorder){
		super(Type.Carre);
		this.p1=p1;
		this.p2=p2;
		this.p3=p3;
		this.p4=p4;
		// inset is a third of the diagonal from p1. For corners (-4000,4000), (4000,4000),
		// (-4000,-4000), (4000,-4000) it is about (2667,-2667), which gives p5 about (-1333,1333)
		// and p6 about (1333,1333).
		Vector2 inset=p2.cpy().sub(p1).add(p3.cpy().sub(p1));
		inset.scl(1f/3f);
		p5=new Vector2(p1.cpy().add(inset));
		// rotate90 turns inset in place, so p6, p8 and p7 get it turned one, two and three quarter
		// turns; keep this order.
		p6=new Vector2(p2.cpy().add(inset.rotate90(-1)));
		p8=new Vector2(p4.cpy().add(inset.rotate90(-1)));
		p7=new Vector2(p3.cpy().add(inset.rotate90(-1)));
		this.drawBorder=drawBorder;
	}

	public Carre(Vector2 p1, Vector2 p4, boolean drawBorder) {
		super(Type.Carre);
		this.p1=p1;
		// p2 and p3 complete the rectangle from two opposite corners, so p1 and p4 must be
		// diagonal.
		p2=new Vector2(p4.x,p1.y);
		p3=new Vector2(p1.x,p4.y);
		this.p4=p4;
		Vector2 inset=p2.cpy().sub(p1).add(p3.cpy().sub(p1));
		inset.scl(1f/3f);
		p5=new Vector2(p1.cpy().add(inset));
		p6=new Vector2(p2.cpy().add(inset.rotate90(-1)));
		p8=new Vector2(p4.cpy().add(inset.rotate90(-1)));
		p7=new Vector2(p3.cpy().add(inset.rotate90(-1)));
		this.drawBorder=drawBorder;
	}

	@Override
	public void draw(ShapeRenderer sh) {
		sh.setColor(Color.GREEN);
		sh.begin(ShapeRenderer.ShapeType.Line);
		if(drawBorder){
			sh.line(p1, p2);
			sh.line(p2, p4);
			sh.line(p3, p4);
			sh.line(p3, p1);
		}
		sh.end();
	}
	public static int random(){
		// nextFloat is in [0,1), so the result is 0, 1, 2 or 3.
		return (int)(rand.nextFloat()*4f);
	}
	@Override
	public Entity[] getNextIteration() {
		Entity[]pack=new Entity[1];
		// With the corners above, center is (0,0). Then i==1 keeps the quarter from p1 to (0,0), 2
		// the one at p2, 3 the one at p4, and 0 the one at p3.
		Vector2 center=new Vector2(center(p1,p2).x,center(p2,p4).y);
		int i=random();
		if(i==1){
			pack[0]=new Carre(p1,center,true);
		}else if(i==2)
			pack[0]=new Carre(center(p1,p2),center(p2,p4),true);
		else if(i==3)
			pack[0]=new Carre(center,p4,true);
		else
			pack[0]=new Carre(center(p1,p3),center(p3,p4),true);
		return pack;
	}

}
