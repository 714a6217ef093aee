/*
 * Runs a libGDX screen that grows generations of shapes. Every 0.05 seconds, while iteration is
 * below iterationMax, it replaces each entity of the current set with that entity's children. Each
 * frame it then clears the screen and draws only the current generation. map keeps every
 * generation by its number, so earlier sets stay reachable.
 */
package fr.talvotor.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class Test implements Screen{
	float time;
	int iteration=1;
	int iterationMax=50;
	/**
	 * Seed for Carre's shared generator; the same value gives the same sequence of quarters.
	 */
	static long genproc=200995;
	boolean start=true;
	ShapeRenderer shape=new ShapeRenderer();
	HashMap<Integer, HashSet<Entity>> map;
	OrthographicCamera cam=new OrthographicCamera(10000,10000);
	public Test(){
		shape.setProjectionMatrix(cam.combined);
		map=new HashMap<Integer, HashSet<Entity>>();
		map.put(iteration, new HashSet<Entity>());
		// Generation 1 is a single square spanning ±4000 on a 10000-unit camera. A Carre always
		// yields one child, so each later generation also holds one entity.
		map.get(iteration).add(new Carre(new Vector2(-4000,4000),
				new Vector2(4000,4000),new Vector2(-4000,-4000),
				new Vector2(4000,-4000),true));
	}
	@Override
	public void render(float delta) {
		if(start){
			Gdx.gl.glClearColor(0,0,0,1);
			start=false;
		}
		time+=Gdx.graphics.getDeltaTime();
		// time resets only when a generation is computed. After 49 steps iteration is 50, and from
		// then on the last set is just redrawn.
		if(iteration<iterationMax && time>=0.05f){
			time=0;
			calcNextIteration();
		}else if(iteration<iterationMax){}
			
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		draw();
	}
	public void draw(){
		HashSet<Entity> entity=map.get(iteration);
		Iterator<Entity>i=entity.iterator();
		while(i.hasNext()){
			
			i.next().draw(shape);
		}
	}
	public void calcNextIteration(){
		HashSet<Entity> entity=map.get(iteration);
		HashSet<Entity>pack=new HashSet<Entity>();
		Iterator<Entity>i=entity.iterator();
		while(i.hasNext()){
			Entity children[]=i.next().getNextIteration();
			for(int i2=0;i2<children.length;i2++){
				pack.add(children[i2]);
			}
		}
		iteration++;
		map.put(iteration, pack);
		System.out.println(pack.size());
	}
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		shape.dispose();
	}
}
