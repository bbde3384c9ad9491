/*
 * A traffic car on a three-lane track, holding a model node, a transform matrix and a forward
 * speed in velocity.y. Each update either moves the car along y or, during a lane change, turns it
 * around a pivot beside it until it reaches the next lane. The int state selects the behaviour: 2
 * drives in lane, 4 brakes with both lights lit, and 6 and 7 move toward the lower and higher lane
 * index with one light shown. respawn places and repaints a reused car, lanes share stored speeds
 * through Track.laneSpeeds, and clone builds the fresh copies that CarPool hands out.
 */
package app.bike;

import app.pkg.ClientBuilder;
import app.scene2.SceneController;
import app.timer.NanoTimer;
import app.config.GameConfig;
import geometry.MathUtils;
import geometry.Matrix4;
import geometry.Quaternion;
import geometry.Vector3;
import java.util.ArrayList;
import java.util.Iterator;
import app.scene3.Node3D;
import physics.Camera;
import scene.Node;
import texture.AtlasRegion;

public final class Car extends ClientBuilder implements java.lang.Cloneable{

  public CarType carType;

  /**
   * Scratch vectors shared by every Car instance; each method sets them before it reads them.
   */
  static Vector3 tmpRotation;
  static Vector3 tmpAxis;
  static Vector3 tmpTransform;
  static Vector3 tmpOffset;
  static Vector3 tmpPosition;
  /**
   * With y = 60, a 1/60 s frame moves 60 × 100000 / 216000 ≈ 27.8
   * units.
   */
  Vector3 velocity = new Vector3(0.0F, 60F, 0.0F);
  /**
   * Holds the per-frame translation that update premultiplies into transform.
   */
  private Matrix4 stepMatrix = new Matrix4();
  /**
   * Reloaded from the model's local matrix at the start of update and written back at its end;
   * snapToLane and applyLeanTilt edit it in between.
   */
  private Matrix4 transform = new Matrix4();
  public Camera collider;
  /**
   * Index into laneOffsets, from 0 to 2.
   */
  private int laneIndex;
  public boolean inPit = false;
  /**
   * CollisionHandler sets cooldown to 4 and targetLane to the other car's lane on contact;
   * cooldown then drops by one each update.
   */
  public int cooldown = 0;
  public int targetLane = -1;
  private int state;
  /**
   * 1 during the first half of a lane change, until the car is 61 units (half the lane spacing)
   * past its start lane; 2 during the second half.
   */
  private int turnPhase;
  /**
   * Updates left before the brake lights go out and the car returns to state 2.
   */
  private int lightTimer;
  public boolean passed = false;
  public boolean boosting = false;
  private boolean canChangeLane = true;
  /**
   * respawn places cars this far ahead of GameConfig.bikeY, plus a grid row or random extra
   * distance.
   */
  private float gridSpawnAhead = 3000F;
  private float randomSpawnAhead = 2000F;
  private float baseSpeed = 50F;
  float speedFloor = 30.0F;
  private float speedSpread = 15.0F;
  /**
   * Lateral x of each lane, 122 units apart.
   */
  private float laneOffsets[] = {
    -122F, 0.0F, 122F
  };

  private Node3D leftLight;
  private Node3D rightLight;
  public Node3D model;
  private Node3D paintedBody;
  
  static {
    tmpRotation = new Vector3();
    tmpAxis = new Vector3();
    tmpTransform = new Vector3();
    tmpOffset = new Vector3();
    tmpPosition = new Vector3();
  }

  public Car(Node3D body, Node3D paintedBody) {
    lightTimer = 0;
    // The body is wrapped in a new parent named after it, so clone can later fetch it as child 0.
    model = new Node3D(body.name);
    model.addChild(body);
    body.setRotationDegrees(new Vector3(0.0F, 0.0F, 180F));
    this.paintedBody = paintedBody;
    leftLight = (Node3D)body.findChild("weideng_L");
    rightLight = (Node3D)body.findChild("weideng_R");
    addLightTextures(leftLight);
    addLightTextures(rightLight);
    leftLight.setVisible(false);
    rightLight.setVisible(false);
  }

  /**
   * Replaces the light's texture list with two regions; setState uses item 0 for braking and item
   * 1 for turn signals.
   */
  private static void addLightTextures(Node3D light) {
    Node textures = light.getMesh().getModel().getFirstPart().getFirstNode();
    textures.reset();
    textures.addItem(textureManager.getRegion("chedeng_hong"));
    textures.addItem(textureManager.getRegion("chedeng_huang"));
  }
  
  /**
   * Ends a lane change: state returns to 2, and transform drops its rotation, keeping the lane's x
   * and the current y and zeroing z.
   */
  private void snapToLane() {
    setState(2);
    Vector3 translation = Vector3.obtain();
    transform.getTranslation(translation);
    float laneX = laneOffsets[laneIndex];
    float currentY = translation.y;
    transform.setIdentity();
    transform.values[12] = laneX;
    transform.values[13] = currentY;
    transform.values[14] = 0.0F;
    Vector3.recycle(translation);
}

/**
 * Turns the car around a pivot beside it by the arc it travels this frame.
 */
private void applyLeanTilt(float leanAngle, NanoTimer nanoTimer) {
    // leanAngle must be nonzero, because it divides through both tan and abs; a positive angle
    // gives a negative axisX.
    float axisX = -50F * (1.8F / MathUtils.tan(leanAngle));
    
    tmpAxis.set(axisX, -1.8F, 0.0F);
    tmpAxis.scaleInto(100F, tmpOffset);
    // The pivot offset, scaled by 100, is carried through the current transform to get the world
    // pivot point in tmpTransform.
    transform.transform(tmpOffset, tmpTransform);
    
    Vector3 step = Vector3.obtain();
    velocity.scaleInto(nanoTimer.getHours(), step);
    
    float travelled = step.length() * 1000F;
    Vector3.recycle(step);
    
    // Arc length over the pivot radius gives the turn in radians, signed like leanAngle; the next
    // line converts it to degrees.
    float angle = (leanAngle / MathUtils.abs(leanAngle) * travelled) / tmpAxis.length();
    float degrees = angle * 57.295776F;
    
    tmpRotation.set(0.0F, 0.0F, degrees);
    composeTransform(tmpTransform, tmpRotation, transform);
  }

  @Override
  public Car clone(){
    // Deep-copies the body kept as model's child 0 and uses its child 1 as the painted body; only
    // carType carries over, so speed, lane and state start fresh.
    Node3D body = ((Node3D)model.getChild(0)).deepCopy();
    Car copy = new Car(body, (Node3D)body.getChild(1));
    copy.carType = carType;
    
    return copy;
  }

  /**
   * The sign is ignored. Speed only drops while above speedFloor. The brake lights stay on for 4
   * updates.
   */
  public void slowDown(float speedLost){
    if (speedLost < 0)
      speedLost = -speedLost;

    if(velocity.y > speedFloor)
      velocity.y -= speedLost;

    lightTimer = 4;
    setState(4);
  }

  public void decelerate(){
    // The floor is half the scene progress; each call takes 2 off the speed only while the speed
    // is above it.
    float floor = 0.5f * SceneController.getInstance().getSceneProgress();
    if(velocity.y > floor)
      velocity.y -= 2;
  }

  public void accelerate(){
    velocity.y += 2;
  }

  public int getState(){
    return state;
  }

  public int getLane(){
    return laneIndex;
  }

  public void respawn(int type, Vector3 startPosition, Vector3 startVelocity){
    // Random lane 0 to 2, which type 2 replaces with its slot's lane.
    int laneIndex = (int)(MathUtils.random() * 3F);

    // offsetY stays 0 for types other than 1 and 2.
    float offsetY = 0;
    // Type 2 picks one of 45 slots: lane slot % 3, and row slot / 3 spaced 200 apart. Slot 37
    // gives lane 1 at the bike's y + 3000 + 2400.
    if(type == 2){
      int slot = (int)(MathUtils.random() * 45);
      float ahead = GameConfig.bikeY + gridSpawnAhead;
      offsetY = ahead + (slot/3) * 200F;
      laneIndex = slot % 3;
    }else if (type ==1){
      // Type 1 goes 2000 ahead of the bike, plus a random distance of up to 3000.
      float ahead = GameConfig.bikeY + randomSpawnAhead;
      offsetY = ahead + MathUtils.random() * 3000F;
    }

    // Picks a random paint texture from the list set by addTextures.
    Node textures = paintedBody.getMesh().getModel().getFirstPart().getFirstNode();
    int itemIndex = (int)(MathUtils.random() * textures.getItemCount());
    textures.setItemIndex(itemIndex);
    
    this.laneIndex = laneIndex;
    setState(2);
    passed = false;
    inPit = false;

    model.setRotation(Quaternion.IDENTITY);
    float laneSpeeds[] = Track.laneSpeeds;
    
    // Cars in one lane share a stored speed. The first car picks baseSpeed ± 7.5 and stores it,
    // because 0 means unset.
    if(startVelocity == null){
      float savedSpeed = laneSpeeds[this.laneIndex];
   
      if(savedSpeed != 0.0f)
        velocity.y = savedSpeed;
      else{
        velocity.y = baseSpeed + (MathUtils.random() - 0.5f) * speedSpread;
        laneSpeeds[laneIndex] = velocity.y;
      }
    }
    else
      velocity.copy(startVelocity);

    // Without startPosition, the car is placed on its lane at offsetY.
    if(startPosition == null)
      model.setPosition(laneOffsets[laneIndex], offsetY);
    else
      model.setPosition(startPosition);
  }

  /**
   * Replaces the paint texture list; the order of names gives the item indices that respawn
   * chooses from.
   */
  public void addTextures(String... names){
    ArrayList list = new ArrayList();
    for(int i = 0; i < names.length; i++){
      String s = names[i];
      list.add(textureManager.getRegion(s));
    }

    Node textures = paintedBody.getMesh().getModel().getFirstPart().getFirstNode();
    textures.reset();
    Iterator iterator = list.iterator();

    while(iterator.hasNext()) 
      textures.addItem((AtlasRegion)iterator.next());
  }

  public void setBaseSpeed(float speed){
    baseSpeed = speed;
  }

  protected void setState(int state){
    
    // Returning early on an unchanged state keeps turnPhase and the lights as they are during a
    // running lane change.
    if(state == this.state) 
      return; 
    
    this.state = state;
    Node leftTextures = leftLight.getMesh().getModel().getFirstPart().getFirstNode();
    Node rightTextures = rightLight.getMesh().getModel().getFirstPart().getFirstNode();
    
    // Both lights are hidden first, so each state shows only its own lights.
    leftLight.setVisible(false);
    rightLight.setVisible(false);

    // Light up the brake or turn signal lights for the new state.
    switch(state){
      case 0:
      case 1:
      case 2:
      case 3:
      default:
        break;
      case 4:
        leftLight.setVisible(true);
        rightLight.setVisible(true);
        leftTextures.setItemIndex(0);
        rightTextures.setItemIndex(0);
        break;
      case 6:
        leftLight.setVisible(true);
        leftTextures.setItemIndex(1);
        break;
      case 7:
        rightLight.setVisible(true);
        rightTextures.setItemIndex(1);
        break;
    }
    
    switch(state){
      case 0:
      case 1:
      case 3:
      case 4:
      default:
        break;
      // State 2 allows lane changes again; 6 and 7 start phase 1 and block further changes until
      // snapToLane sets state 2.
      case 2:
        canChangeLane = true;
        break;
      case 6:
      case 7:
        turnPhase = 1;
        canChangeLane = false;
        break;
    }
  }

  public void moveLeft(){
    // A change that is already running blocks this; so does an active cooldown when targetLane is
    // laneIndex + 1.
    if((cooldown <= 0 || targetLane != laneIndex + 1) && canChangeLane){
      setState(6);
    }
  }

  public void moveRight(){
    if((cooldown <= 0 || targetLane != laneIndex - 1) && canChangeLane){
      setState(7);
    }
  }

  public void update() {
    NanoTimer nanoTimer = raceTimer.getFrameTime();
    float progress = SceneController.getInstance().getSceneProgress();
    // The floor is 0.75 of the scene progress; progress 40 gives a floor of 30.
    speedFloor = 3F * (progress / 4F);

    if(boosting && velocity.y > speedFloor)
      velocity.y -= 2.0F;
    
    transform.set(model.getLocalMatrix());
    
    switch(state){
      // Phase 1 leans toward the target lane until the midpoint, where laneIndex steps to the new
      // lane; phase 2 leans back until the car reaches that lane's x, and snapToLane then
      // straightens it.
      case 6:
        if (turnPhase == 1){
          applyLeanTilt(0.27925268F, nanoTimer);
          
          if(model.getPosition().x <= laneOffsets[laneIndex] - 61F){
            if (turnPhase != 2){
              turnPhase =2;
            }
            laneIndex--;
          }
        }else{
          applyLeanTilt(-0.19198622F, nanoTimer);
          if ((model.getPosition().x <= laneOffsets[laneIndex])){
            snapToLane();
          }
        }
        break;
      case 7:
          
          if (turnPhase == 1){
            applyLeanTilt(-0.27925268F, nanoTimer);
            
            if(model.getPosition().x >= laneOffsets[laneIndex] + 61F){
              if (turnPhase != 2){
                turnPhase =2;
              }
              laneIndex++;
            }
          }else{
            applyLeanTilt(0.19198622F, nanoTimer);
            if ((model.getPosition().x >= laneOffsets[laneIndex])){
              snapToLane();
            }
          }
        
        break;
      default:
        // Braking lasts for lightTimer updates and then falls back to state 2.
        if(lightTimer >0){
          lightTimer--;
          if (lightTimer <= 0){
            setState(2);
          }
        }

          // Hours × 1000 × 100 turns speed into distance, as in the velocity example.
          velocity.scaleInto(nanoTimer.getHours() * 1000F * 100F, tmpPosition);
          stepMatrix.setTranslation(tmpPosition);
          transform.premultiply(stepMatrix);
        break;
    }

    // Writes the new translation and rotation back to the model and returns the pooled objects.
    Quaternion rotation = (Quaternion)Quaternion.pool.acquire();
    Vector3 translation = Vector3.obtain();
    transform.getTranslation(translation);
    model.setPosition(translation);
    transform.extractRotation(rotation);
    model.setRotation(rotation);
    Vector3.recycle(translation);
    Quaternion.pool.release(rotation);
    
    if (cooldown > 0)
      cooldown--;
  }
}
