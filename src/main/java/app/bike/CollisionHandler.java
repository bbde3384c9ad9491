/*
 * A collision body that reacts to contacts. In mode 0 it belongs to a Car and adjusts the speeds
 * of two touching cars. In any other mode it belongs to a MotorbikeController and turns contacts
 * into pooled events on the EventManager. onFinish copies the entity's position and matrix into
 * placement and shape, so the physics body follows the scene node.
 */
package app.bike;

import android.util.Log;

import app.events.EventManager;
import app.events.PooledEvent;
import app.pkg.ClientBuilder;
import geometry.Vector3;
import physics.Camera;

final class CollisionHandler extends Camera{

  public final int mode;
  final ClientBuilder owner;

  public CollisionHandler(ClientBuilder owner, float x, float y, float width, float height, int mode)
  {
    super(x, y, width, height);
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void onCollide(Camera a, Camera b) {
    switch(mode) {
      case 0:
        // Only contacts between two entity-bearing cars count; the owner then gets a 4-update
        // cooldown and records the other car's lane, which moveLeft and moveRight check.
        if ((a.entity == null) || (b.entity == null))
          return;

        ((Car)owner).cooldown = 4;
        ((Car)owner).targetLane = ((Car)b.entity).getLane();
        
        // velocity.y is a car's forward speed.
        if (((Car)a.entity).getLane() == ((Car)b.entity).getLane()){
          float speedDifference = ((Car)b.entity).velocity.y - ((Car)a.entity).velocity.y;
          
          // A larger center y means further ahead, so in this branch a leads b.
          if(a.shape.center.y >= b.shape.center.y){
            // When the speeds differ by 5 or more, the other car loses speedDifference/5; a gap of 20
            // costs 4. A smaller gap shifts 2 between them.
            if(!(speedDifference < 5) || !(speedDifference > -5)){
              ((Car)b.entity).slowDown(speedDifference / 5);
              return;
            }
            ((Car)a.entity).accelerate();
            ((Car)b.entity).slowDown(2);
          }else{
            if(!(speedDifference < 5) || !(speedDifference > -5)){
              ((Car)a.entity).slowDown(-speedDifference / 5);
              return;
            }
            ((Car)b.entity).accelerate();
            ((Car)a.entity).slowDown(2);
          }
        }else if ((((Car)a.entity).getState()!=6)&&(((Car)a.entity).getState()!=7)){
          // When a holds its lane and b is changing lanes, a takes b's speed minus 3 if behind or
          // plus 3 if ahead; with b at 50, a trailing a becomes 47.
          if ((((Car)b.entity).getState()==6)||(((Car)b.entity).getState()==7)){
            if(a.shape.center.y < b.shape.center.y){
            ((Car)a.entity).velocity.y = (((Car)b.entity).velocity.y - 3);}
            else
            ((Car)a.entity).velocity.y = (((Car)b.entity).velocity.y + 3);
          }
        }else{
          // When a is the car changing lanes, b's speed is set from a's in the same way.
          if(a.shape.center.y < b.shape.center.y){
            ((Car)b.entity).velocity.y = (((Car)a.entity).velocity.y + 3);}
            else
            ((Car)b.entity).velocity.y = (((Car)a.entity).velocity.y - 3);
        }
        break;
      default:
        // In a bike mode, a contact with no second body enqueues event 0.
        if(b == null){
          PooledEvent event = PooledEvent.obtainWithId(0);
          EventManager.getInstance().enqueue(event);
        }
      }
  }

  @Override
  public final void onSeparate(Camera a, Camera b){
    switch(mode) {
    case 0:
      // The rear car drops to 20 below the front car, and the front car gains 3; a front car at 50
      // leaves the rear car at 30 and the front car at 53.
      if (a.entity != null && b.entity !=null){
        if (a.shape.center.y <= b.shape.center.y){
          ((Car)a.entity).velocity.y = ((Car)b.entity).velocity.y - 20;
          ((Car)b.entity).velocity.y += 3;
          
          // Neither speed may fall under the owner's speedFloor; at the floor the gap of 20 is kept.
          if(((Car)a.entity).velocity.y < ((Car)owner).speedFloor){
            ((Car)a.entity).velocity.y = (((Car)owner).speedFloor);
            ((Car)b.entity).velocity.y  = (((Car)owner).speedFloor + 20);
          }
        }else{
          ((Car)b.entity).velocity.y = ((Car)a.entity).velocity.y - 20;
          ((Car)a.entity).velocity.y += 3;
          
          if(((Car)b.entity).velocity.y < ((Car)owner).speedFloor){
            ((Car)b.entity).velocity.y = (((Car)owner).speedFloor);
            ((Car)a.entity).velocity.y  = (((Car)owner).speedFloor + 20);
          }
        }
      }
      break;
    default:
      int eventId;
      
      // Separation from no body enqueues event 1, and from a sensor event 2; any other separation
      // is logged and dropped.
      if(b == null){
        eventId = 1;
      }
      else if(b.isSensor()){
        eventId = 2;
      }else{
        Log.e("RacingMoto", "unexpected collids.");
        return;
      }
      
      PooledEvent event = PooledEvent.obtainWithId(eventId);
      EventManager.getInstance().enqueue(event);
      break;
    }
  }

  @Override
  public final void onFinish(){
    Vector3 position;
    switch(mode) {
    case 0:
      // A car body follows its model's position and local matrix.
      placement.setPosition(((Car)entity).model.getPosition());

      shape.setTransform(((Car)entity).model.getLocalMatrix());
      break;
    default:
      // A bike body takes its position from the translation of the bike node's world matrix.
      position = Vector3.obtain();

      ((MotorbikeController)entity).getBikeNode().worldMatrix.getTranslation(position);
      placement.setPosition(position);
  
      Vector3.recycle(position);
  
      shape.setTransform(((MotorbikeController)entity).getBikeNode().worldMatrix);
  
      break;
    }
  }
}
