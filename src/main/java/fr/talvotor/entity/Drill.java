package fr.talvotor.entity;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Game;
import fr.talvotor.entity.core.Entity;
import fr.talvotor.entity.core.EntityList;
import fr.talvotor.xmlCore.TextureFile;

public class Drill extends Entity
{
	long motorid;
	float speed=0; 
	float speedlimit=0;
	float calculatedspeed=0; 
	float realcalc =0;
	float rotation=0;
	float desiredRotation=0; 
	float timewithoutblockencounter=10000; 
	boolean die=false; 
	float pitchmotor=1;
	boolean play=false; 
	boolean motorlooping=false; 
	float timetextforeuse=0; 
	float speedtext=0;
	boolean dieplay=false;
	Game game; 
	TextureFile corpse;
	TextureFile head; 
	Polygon drill; 
	Polygon corpsePoly; //will be used for collision
	Polygon headPoly; //same
	float lenght; 
	Sound motor;
	public Drill(Game game) 
	{
		super("Drill Player", new Vector2(0,0), new Vector2(0,0), true);
		this.game=game; 
		try			
		{
			this.corpse=game.getLoad().getProfile().getCorpseDrill(); 
			this.head=game.getLoad().getProfile().getHeadDrill();
			if (corpse==null)
			this.corpse=game.getLoad().getTexture("textures/foreuses/default/default-body.png");
			if (head==null)
			this.head=game.getLoad().getTexture("textures/foreuses/default/default-head.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		//get the polygon points coordinates
		float[] points=game.getLoad().getProfile().getDEFAULTpolygon(); //all the points of the polygon
		float[] corpsePoints=new float[8];	 //liste of points for the corpse polygon
		float[] headPoints=new float[6];	 //liste of points for the head polygon 
		// The profile polygon must hold exactly 14 floats. The first 8 (four vertices) form the
		// corpse and the last 6 (three vertices) form the head. Fewer leaves zeros and more
		// overflows headPoints.
		for (int i=0; i<points.length;i++)
		{
			if (i>=0 && i<=7)
			 corpsePoints[i]=points[i];
			else
			 headPoints[i-8]=points[i];
		}
		this.drill= new Polygon(points); //creating the polygon with all the coordinates 
		this.corpsePoly =new Polygon(corpsePoints); //polygon for the corpse
		this.headPoly= new Polygon (headPoints); //polygon for the head
		// dst from the origin to (0, points[11]) is just |points[11]|, the y of the second head
		// vertex. It is used as the reach when picking nearby blocks.
		this.lenght=Vector2.dst(0, 0, 0, points[11]); //get the distance between the x,y coordinates and the last coordinates of the drill
		this.speedlimit=game.getLoad().getProfile().getSpeedlimit(); 
		//set the position of the drill on a coordinates x,y 
		this.setPosition(new Vector2(15,(-points[11]+12))); 
		this.motor=this.game.getLoad().getSound("sounds/sounds/MoveDrill.ogg"); 
	}
	
	/*
	 * (non-Javadoc)
	 * @see fr.talvotor.entity.core.Entity#update(fr.talvotor.entity.core.EntityList)
	 */
	@Override
	public void update(EntityList entityList)
	{
		// Exact comparison with 0. Nothing here clears die, so death is permanent.
		if (this.game.getLoad().getProfile().getFuel()==0 || this.game.getLoad().getProfile().getDurability()==0) //if the fuel or the durability equals 0 he can't move anymore so he dies
			 this.die=true; 
		if (!this.die) //if he don't die 
			move( entityList);
		else	//if he die
			this.die( entityList);
		
	}
	/*
	 * (non-Javadoc)
	 * @see fr.talvotor.entity.core.Entity#draw(com.badlogic.gdx.graphics.g2d.Batch)
	 */
	@Override
	public void draw(Batch batch)
	{
		float[] headsize=this.game.getLoad().getProfile().getDEFAULTheadsize();
		float[] corpsesize=this.game.getLoad().getProfile().getDEFAULTcorpsesize(); 
		//draw the head in first
		TextureRegion currentTexture = this.head.getCurrentTexture(this.timetextforeuse); 
		// The head texture is shifted down by its height plus half the corpse. Its origin is set
		// so the pivot lands exactly on the drill position, and the 0.08 head-height shift
		// overlaps head and corpse.
		float headX = drill.getX() - headsize[0]/2; 
		float headY = drill.getY() - corpsesize[1]/2 - headsize[1]; 
		float headOriginX =  headsize[0]/2; 
		float headOriginY =  headsize[1]+corpsesize[1]/2-headsize[1]*0.08f; 
		float headWidth = headsize[0]; 
		float headHeight = headsize[1]; 
		batch.draw(currentTexture, headX, headY+(headsize[1]*0.08f), headOriginX, headOriginY, headWidth, headHeight, 1, 1, drill.getRotation()); 
		//draw the corpse on the head
		currentTexture = this.corpse.getCurrentTexture(this.game.getElapsedTime()); 
		 headX = drill.getX() - corpsesize[0]/2; 
		 headY = drill.getY() - corpsesize[1]/2; 
		 headOriginX =  corpsesize[0]/2; 
		 headOriginY =  corpsesize[1]/2; 
		 headWidth = corpsesize[0]; 
		 headHeight = corpsesize[1]; 
		batch.draw(currentTexture, headX, headY, headOriginX, headOriginY, headWidth, headHeight, 1, 1, drill.getRotation()); 
   	}
	/**
	 * Called when he dies
	 * @param entityList  
	 */
	public void die(EntityList entityList)
	{
		this.calculatedspeed=0; 
		this.move(entityList); 
	}
	/**
	 * Called when he can move
	 * @param entityList
	 */
	public void move(EntityList entityList)
	{
		// During the first 3 seconds speed is held at 0. speedlimit is reloaded from the profile
		// below, so zeroing it only affects this frame's speedtext step.
		if (this.game.getElapsedTime()<3) //at the beginnning of the game( get out the silo)
		{
			this.speed=0;
			this.speedlimit=0;
			this.calculatedspeed=0;
		}
		if (this.speedtext!=this.speedlimit) //set the texture speed at the speedlimit
		{
			if (this.speedtext<this.speedlimit)
			{
				this.speedtext+=this.game.getLoad().getProfile().getDEFAULTacceleration()*game.getDeltaTime(); //adding speed
				if (this.speedtext>this.speedlimit)
					this.speedtext=this.speedlimit; 
			}
			else
			{
				this.speedtext-=this.game.getLoad().getProfile().getDEFAULTacceleration()*game.getDeltaTime(); //subtract speed
				if (this.speedtext<this.speedlimit)
					this.speedtext=this.speedlimit; 
				
			}
		}
		
		
		//formula to calc the speed of the texture 
		float time=this.speedtext<=20?this.game.getDeltaTime()*this.speedtext/10 : this.game.getDeltaTime()*(this.speedtext/20+1);
		this.timetextforeuse+=time;
		// motorlooping latches so the loop is started only once.
		if (this.play && !this.motorlooping) //if we are playing the motor of the drill
		{
				this.motorid=this.motor.loop(this.game.getLoad().getProfile().getSound()); 
					this.motorlooping=true; 
		}
		//modulation of pitch for the motor's drill
		if (this.play && this.motorlooping)
		{
			// atan(tan(x)) wraps x into (-pi/2, pi/2), giving a sawtooth. Pitch rises from 0.9 at
			// speed 0 to 1.15 at about 62.8 and nearly 1.4 at about 125.7, then wraps back.
			this.pitchmotor=(float)((1/Math.PI)*Math.atan(Math.tan((0.05*this.speed-Math.PI)*0.5f))+0.5f)*0.5f+0.9f; 
			this.motor.setPitch(this.motorid, pitchmotor);
		}
		
		this.speedlimit=this.game.getLoad().getProfile().getSpeedlimit(); 
		//cost for the speed (if he move its consumption (if there's long to the drill , he consume more	
		float consumption=this.game.getLoad().getProfile().getDEFAULTconsumption()*(this.speed*this.game.getLoad().getProfile().getSpeedlimit()/1000)*(0.3f+0.25f*((int)(Math.abs(this.getPosition().y)/1000))); 
		if (!this.die)
			this.game.getLoad().getProfile().addFuel(-1f*consumption*this.game.getDeltaTime()+-1f*this.game.getDeltaTime()); //subtract fuel to the drill

		// Rotation 0 moves straight down. The move is tried on temppoly first and committed only
		// if no border is hit.
		Vector2 movement=new Vector2(0, -this.speed); //Vector use for the temp polygon
		movement.rotate(this.drill.getRotation());//make the vector rotating in function of the drill rotation
		Polygon temppoly=new Polygon(drill.getVertices());//temp polygon for the rotation and the position
		Vector2 tempvector=this.getPosition().cpy(); 
		tempvector.add(movement.cpy().scl(this.game.getDeltaTime()));
		temppoly.setPosition(tempvector.x, tempvector.y); 
		temppoly.setRotation(drill.getRotation());
		this.desiredRotation=regulateThisAngle(this.desiredRotation); //get the desired rotation the player need
		this.rotation=regulateThisAngle(this.rotation); //the rotation of the drill
		//speedl=the multiplicative coeficient of the speed
		float maxspeed=this.game.getLoad().getProfile().getDEFAULTspeedlimit(); 
		// maxspeed = min(DEFAULTspeedlimit/2, 100). The turn rate scales with speed up to that
		// value, so a stopped drill cannot turn.
		if (maxspeed/2>100){
			maxspeed=100; 
		}
		else{
		maxspeed/=2; 
		}
		float speedcoef; 
		if (this.speed/maxspeed>1)
		 speedcoef=1f; 
		else 
		speedcoef=this.speed/maxspeed; 
		float speedl=1/(this.game.getLoad().getProfile().getDEFAULTsize()/2) * this.game.getLoad().getProfile().getDEFAULTspeedRotation() *speedcoef*this.game.getDeltaTime();
		//conditions for the rotation
		if (Math.abs(this.rotation-this.desiredRotation)<=180 && this.rotation>this.desiredRotation)
		{
			this.rotation-=speedl;
			
			if (this.rotation<this.desiredRotation) {
			this.rotation=this.desiredRotation;}
			
		}
		else if (Math.abs(this.rotation-this.desiredRotation)<=180 && this.rotation<this.desiredRotation){
			this.rotation+=speedl;
			
			if (this.rotation>this.desiredRotation)
			this.rotation=this.desiredRotation;
			
		}
		else if (Math.abs(this.rotation-this.desiredRotation)>180 && this.rotation>this.desiredRotation){
		
			this.rotation+=speedl;
		}
		else if (Math.abs(this.rotation-this.desiredRotation)>180 && this.rotation < this.desiredRotation){
			
			this.rotation-=speedl;
		}
		temppoly.setRotation(rotation);
		//system of colision with the side
		if (!(Intersector.overlapConvexPolygons(temppoly, Drill.transformRectangleInPolygon(
				new Rectangle((DeepDrill.getConfig().getMapsize()/2)*10+3, temppoly.getBoundingRectangle().y,1,temppoly.getBoundingRectangle().height )))) && 
				!(Intersector.overlapConvexPolygons(temppoly, Drill.transformRectangleInPolygon(
				new Rectangle(-(DeepDrill.getConfig().getMapsize()/2)*10-4, temppoly.getBoundingRectangle().y,1,temppoly.getBoundingRectangle().height) )))&& 
				!(Intersector.overlapConvexPolygons(temppoly, Drill.transformRectangleInPolygon(new Rectangle(temppoly.getBoundingRectangle().x, 
						this.game.getCore().getCam().position.y+this.game.getCore().getCamWH().y/2-(10*this.game.getCore().getCamWH().y/this.game.getHud().getCamWH().y) ,temppoly.getBoundingRectangle().width,1) ))	))
		//if he can move	
		{
			this.setPosition(new Vector2(this.drill.getX(),this.drill.getY()).add(movement.cpy().scl(this.game.getDeltaTime())));
			this.setrotation(rotation);
		}
		//or he collide with the side and he loss durability
		else{
			this.game.getLoad().getProfile().addDurability(-20f*this.game.getLoad().getProfile().getDEFAULTdurability()/100*this.game.getDeltaTime());
			
		}
		
		bound = drill.getBoundingRectangle();
		int count=0; //number of block which touche the drill
		float sum=0; //sum of the drill power minus the density of each touched block
		boolean stop=false; 
		float stopspeed=1; 
		
		for (Entity entity : entityList.getList(Block.class)) 
		{
			
			Block block=(Block) entity;
			if (Vector2.dst(block.getPosition().x, block.getPosition().y, this.drill.getX(),this.drill.getY())<=this.lenght+20)//if the block is close enough to the drill
			{
				//on colision or not beetween the blck and the head of the drill and corpse
				boolean headoverlaps= Intersector.overlapConvexPolygons(this.headPoly,Drill.transformRectangleInPolygon( block.getBound()) ); 
				boolean corpseoverlaps= Intersector.overlapConvexPolygons(this.corpsePoly,Drill.transformRectangleInPolygon( block.getBound()) ); 
				//if a part of his head or his corpse is on colision with the drill
				if ((headoverlaps || corpseoverlaps) && !block.isDestroyed())//if the block is'nt to destroy
				{
					// A block touched at speed corpsesize[1]/3 loses its default life in one
					// second. For example, height 30 at speed 10 takes 1 second.
					block.addLife(-block.getDefaultLife()* this.speed / (this.game.getLoad().getProfile().getDEFAULTcorpsesize()[1]/3) * this.game.getDeltaTime());//removing life
					if (block.getDefaultLife()!=0)// not a reactor
					this.game.getLoad().getProfile().addDurability(-block.getHardness()*this.speed/10 * this.game.getDeltaTime());// reducing the durability with the hardness for block
					if (block.getLife()==0)//if the block has no life left
					{
						if (block.getDefaultLife()==0 )//reactor
						{
							this.game.getLoad().getProfile().addDurability(-block.getHardness());//reduce the durability
							// The hardness is charged once more when only corpsePoly overlaps.
							if (headoverlaps)
								block.remove(this);
							else{
								this.game.getLoad().getProfile().addDurability(-block.getHardness());
								block.remove(this);
							}
						}
						else if (headoverlaps)
							block.remove(this);//remove it to the list entity
						else
						{
							this.game.getLoad().getProfile().addDurability(-block.getHardness());
							block.remove(this);
						}
					}
					else
					{
						// stopspeed keeps the smallest strength/(size/2)/defaultLife among
						// surviving blocks, floored at 0.1. stop is cleared again if that ratio is
						// 1 or more.
						stop=true; 
						if (stopspeed>(1/(this.game.getLoad().getProfile().getDEFAULTsize()/2)) * this.game.getLoad().getProfile().getDEFAULTstrenght()/ block.getDefaultLife())
							stopspeed=(1/(this.game.getLoad().getProfile().getDEFAULTsize()/2)) * this.game.getLoad().getProfile().getDEFAULTstrenght()/ block.getDefaultLife(); 
						else if (stopspeed==1)
							stop=false; 
						if (stopspeed<0.1f)
							stopspeed=0.1f; 
					}
					
					//power[n.] of the drill - density of the block
					count++; 
					// Each block adds the engine power per half-size minus its density, never
					// below 0.
					sum+= (((1/(this.game.getLoad().getProfile().getDEFAULTsize()/2)) * this.game.getLoad().getProfile().getDEFAULTenginepower())-block.getDensity() >=0) ? ((1/(this.game.getLoad().getProfile().getDEFAULTsize()/2)) * this.game.getLoad().getProfile().getDEFAULTenginepower())-block.getDensity() :0; 
				}
				
			}
		}
		if (!die)
		{
			this.timewithoutblockencounter+=this.game.getDeltaTime(); 
			//if we found blocks
			if (count!=0) 
			{
				// The average excess power becomes the target speed, at least 5. For example, a
				// sum of 12 over 3 blocks gives 4, which becomes 5.
				sum/=count; 
				this.calculatedspeed=sum>=1? (sum): 1; //calc the speed of the drill 
				if (this.calculatedspeed <5)//the speed is at least 5
					this.calculatedspeed=5;
				this.timewithoutblockencounter=0;
			}
			else 
			{
				// timewithoutblockencounter starts at 10000, so the free-running speed applies
				// from the start until a block is met.
				if (this.timewithoutblockencounter>2) //if the time without block is more than 2 seconds , set the calcutated speed at the value of the drill
					this.calculatedspeed=(1/(this.game.getLoad().getProfile().getDEFAULTsize()/2)) *(this.game.getLoad().getProfile().getDEFAULTenginepower()); 
			}
			// stopspeed turns into a fraction of the default speed limit and is capped by
			// calculatedspeed. realcalc records it before the speedlimit cap.
			stopspeed=stopspeed*this.game.getLoad().getProfile().getDEFAULTspeedlimit(); 
			if (!(this.calculatedspeed>this.speedlimit))
				stop=true; 
			//set the calculated speed to the stopspeed according to the hardness of the ground above
			if (stopspeed> this.calculatedspeed)
				stopspeed=this.calculatedspeed;
			this.realcalc=stopspeed;
			if (this.speed<stopspeed)
				stop=false; 
			if (stopspeed>this.speedlimit)
				stopspeed=this.speedlimit; 
			//calc speed of the drill
			if (this.speed>stopspeed )
			{
				// With stop set and speed above the target, speed drops at a fixed 100 per second.
				// Otherwise the step is acceleration*dt*(1 + |speedlimit-speed|/100).
				if (stop)
					this.speed-=100*this.game.getDeltaTime(); 
				else
					this.speed-=(this.game.getLoad().getProfile().getDEFAULTacceleration())*1*this.game.getDeltaTime()+this.game.getLoad().getProfile().getDEFAULTacceleration()*this.game.getDeltaTime()*(Math.abs(this.speedlimit-this.speed)/100);
				if (this.speed<stopspeed)
					this.speed=stopspeed; 
			}
			else if (this.speed<stopspeed )
			{
				
				this.speed+=(this.game.getLoad().getProfile().getDEFAULTacceleration())*1*this.game.getDeltaTime()+this.game.getLoad().getProfile().getDEFAULTacceleration()*this.game.getDeltaTime()*(Math.abs(this.speedlimit-this.speed)/100);
				if (this.speed>stopspeed)
					this.speed=stopspeed; 
			}
			
		}
		else// if he dies the speed decreases quickly and the calculated speed = 0
		{
			// Runs every frame while dead. The death sound plays once through dieplay, and speed
			// decays by DEFAULTspeedlimit/100 of itself per second.
			this.motor.stop(); 
			this.realcalc=0; 
			this.game.getLoad().getProfile().setSpeedlimit(this.game.getLoad().getProfile().getDEFAULTspeedlimit());
			if (!this.dieplay)
			{
				this.dieplay=true; 
				this.game.getLoad().getMusics().playSound("sounds/sounds/Death.ogg");
			}
			if (this.speed>0)
			{
				this.speed-=this.speed*this.game.getDeltaTime()*this.game.getLoad().getProfile().getDEFAULTspeedlimit()/100;
				if (this.speed<0)
					this.speed=0; 
			}
		}
	}	
	/**
	 * method to set an angle in the 360° circle
	 * @param angle
	 * @return the angle between -180 (excluded) and 180
	 */
	private float regulateThisAngle(float angle)
	{	
		
		// Each recursion shifts by 360 until in range, then -180 maps to 180. For example, 540
		// becomes 180 and -540 becomes 180.
		if (angle<-180)
		{
			angle+=360;
			angle=regulateThisAngle(angle); 
		}
		else if (angle>180)
		{
			angle-=360; 
			angle=regulateThisAngle(angle);
		}
		if (angle==-180)
			angle=180;
		return angle; 
	}
	/**
	 * @param pos 
	 * Set the position of the drill on the screen
	 */
	@Override
	public void setPosition(Vector2 pos) 
	{
		// Vertices are relative, so all three polygons must share this origin for drawing and
		// collisions to agree.
		super.setPosition(pos);
		this.drill.setPosition(pos.x, pos.y); 
		this.corpsePoly.setPosition(pos.x, pos.y); 
		this.headPoly.setPosition(pos.x, pos.y); 
	}
	/* (non-Javadoc)
	 * @see fr.talvotor.entity.core.Entity#getPosition()
	 * the position of the drill on the screen
	 */
	@Override
	public Vector2 getPosition() 
	{
		// A new vector is built each call, so changing it does not move the drill.
		return new Vector2(this.drill.getX(), this.drill.getY());
	}
	/*
	 * (non-Javadoc)
	 * @see fr.talvotor.entity.core.Entity#getBound()
	 * bound rectangle of the drill
	 */
	@Override
	public Rectangle getBound() 
	{
		return this.drill.getBoundingRectangle();
	}
	/**
	 * @param rotation
	 * set the rotation 
	 */
	public void setrotation(float rotation) 
	{
		// All three polygons are rotated together and normalised to (-180, 180].
		this.drill.setRotation(regulateThisAngle(rotation)); 
		this.corpsePoly.setRotation(regulateThisAngle(rotation)); 
		this.headPoly.setRotation(regulateThisAngle(rotation)); 
	}
	/**
	 * @return the actual rotation of the drill
	 */
	public float getrotation()
	{
		return drill.getRotation(); 
	}
	
	/**
	 * @return the desired rotation by the player
	 */
	public float getDesiredRotation() 
	{
		return desiredRotation;
	}
	/**
	 * @param desiredRotation
	 * set the desired rotation by the player
	 */
	public void setDesiredRotation(float desiredRotation) {
		this.desiredRotation = desiredRotation;
	}
	/**
	 * @param rect
	 * @return a rectangle transform to a polygon
	 */
	public static Polygon transformRectangleInPolygon(Rectangle rect)
	{
		// Vertices are relative to a (0,0) corner, so setPosition places the polygon at rect.x,
		// rect.y.
		Polygon polygon=new Polygon(new float[]{0,0,  0,rect.height,  rect.width, rect.height,  rect.width, 0}); 
		polygon.setPosition(rect.x, rect.y);
		return polygon; 
	}
/**
 * 
 * @return the actual calculated speed
 */
	public float getCalculatedspeed() 
	{
		return calculatedspeed;
	}
	/**
	 * 
	 * @return return the actual speed of the drill
	 */
 
	public float getSpeed()
	{
		return speed;
	}
	/**
	 * 
	 * @return the actual speedlimit 
	 */
	public float getSpeedlimit() 
	{
		return speedlimit; 
	}
	/**
	 * 
	 * @return if the player died or not
	 */
	public boolean isDie()
	{
		return die;
	}
	/**
	 * play the drill motor sound
	 */
	
	public void playmotorsound()
	{
		play=true; 
	}
	/**
	 * stop the drill motor sound
	 */
	public void stopmotor()
	{
		this.motor.stop(); 
	}
	/**
	 * set he actual speed of the drill
	 * @param speed
	 */
	public void setSpeed(float speed) 
	{
		this.speed = speed;
	}
	public float getRealcalc() 
	{
		return realcalc;
	}

}
