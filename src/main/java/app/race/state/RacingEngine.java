/*
 * Runs a motorbike race on the shared scene graph. onLoad loads materials, bounds, road, traffic,
 * bike and the animated rider, and onEnter must follow it to rebuild the bike, reset scene and
 * camera, and start the race. A numeric state drives everything: 1 races, 3 pauses, 4 crashes the
 * bike and throws off the rider, and 2 shows the game-over window. handleMessage turns queued
 * events into these changes, and a crash schedules a GameOverTask whose event moves state 4 to 2.
 * onUpdate advances the hold, release and frame timers and steps the objects unless paused or
 * over.
 */
package app.race.state;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.quadelio.dkpvvx.BelaRacingActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import app.ads2.AdManager;
import app.anim.ClipRange;
import app.anim.Component;
import app.anim.ComponentGroup;
import app.anim.Rig;
import app.anim.Skeleton;
import app.bike.MotorbikeController;
import app.bike.Rider;
import app.bike.SceneManager;
import app.bike.Track;
import app.camera.CameraBounds;
import app.config.GameConfig;
import app.events.PooledEvent;
import app.garage.GamePanel;
import app.model.io.BoneData;
import app.model.io.ModelCache;
import app.model.io.NodeRecord;
import app.overlay.OverlayLauncher;
import app.pkg.ClientBuilder;
import app.scene2.SceneController;
import app.skin.SkinMesh;
import app.telemetry.TelemetryRequest;
import app.timer.ResettableNanoTimer;
import app.util.BufferUtil;
import files.FileHandle;
import files.Files;
import geometry.Vector3;
import render.Scene;
import road.RoadScheduler;
import app.scene3.Bone;
import app.scene3.Node3D;
import app.scene3.SceneRenderer;

public abstract class RacingEngine implements EngineMode {
    protected Scene camera;
    protected GamePanel panel;
    /**
     * Starts at 1, and setState ignores a repeat of the current value, so a first setState(1) does
     * nothing.
     */
    protected int state = 1;
    protected MotorbikeController bike = null;
    protected RoadScheduler road = null;
    protected Track traffic = null;
    protected Rider rider = null;
    protected CameraBounds bounds = null;
    protected RaceUpdateCallback stepListener = null;
    /**
     * Only one of holdTimer and releaseTimer grows in a frame while the other is reset, so each
     * holds the length of the current press or release streak.
     */
    protected ResettableNanoTimer holdTimer = new ResettableNanoTimer();
    protected ResettableNanoTimer releaseTimer = new ResettableNanoTimer();
    /**
     * Counts time since startRace; RaceUpdateCallback waits for 0.2 s of it before stepping the
     * bike.
     */
    protected ResettableNanoTimer frameTimer = new ResettableNanoTimer();
    /**
     * Cleared by GameOverTask when it fires and set again by startRace, so each race schedules at
     * most one game-over message.
     */
    protected boolean gameOverArmed = true;
    protected Timer gameOverTimer = null;
    /**
     * Set by subclasses; RaceMode sets it to 4.
     */
    public int startState;
    
    /**
     * attachBody needs bounds, so this must run after onLoad has created them. Each call
     * replaces the previous controller.
     */
    private void initBike() {
        int motoIndex = SceneManager.getInstance().getCurrentIndex();
        this.bike = new MotorbikeController(SceneManager.getInstance().getCurrentModel(), motoIndex);
        this.bike.attachBody(this.bounds);
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onEnter() {
        // A fresh controller replaces the one built in onLoad, so each race starts from the
        // current model and index.
        this.initBike();
        SceneRenderer graph = ClientBuilder.scene;
        // Whatever the previous scene held is cleared before the road, bike and traffic nodes are
        // added.
        graph.clearNodes();
        graph.clearOverlays();
        graph.addNode(this.road.getRoot());
        graph.addNode(this.bike.getBikeNode());
        graph.addNode(this.traffic.getNode());
        // Turns the bike body 180 degrees about the z axis.
        this.bike.getBikeBody().setRotationDegrees(new Vector3(0.0F, 0.0F, 180.0F));
        Scene scene = graph.getRenderer().getScene();
        // Same eye and target offsets that RaceUpdateCallback applies relative to the bike's y
        // each frame; here they assume the bike at y 0, with clip planes 200 to 3500.
        scene.lookAt(new Vector3(0.0F, 260.0F, 0.0F), new Vector3(0.0F, -600.0F, 600.0F), Vector3.UNIT_Z);
        scene.updateProjection();
        scene.setClipPlanes(200.0F, 3500.0F);
        graph.getRenderer().setScene(scene);
        this.camera = scene;
        this.stepListener = new RaceUpdateCallback(this);
        // graph is ClientBuilder.scene, so this clears the same overlays again right before the
        // per-frame callback is registered.
        ClientBuilder.scene.clearOverlays();
        ClientBuilder.scene.addOverlay(this.stepListener);
        // startRace needs rider and traffic from onLoad, plus the bike built just
        // above.
        this.startRace();
    }

    @Override
    public void onLoad() {
        this.panel = SceneController.getInstance().getGamePanel();
        // Loads the scene, common, moto01 and cars material files in that order, each wrapped in a
        // TelemetryRequest, before any object is built.
        FileHandle file = Files.get("BelaData/scene.material", 1);
        TelemetryRequest request = new TelemetryRequest(1, file);
        OverlayLauncher.getInstance();
        OverlayLauncher.loadMaterials(request);
        file = Files.get("BelaData/common.material", 1);
        request = new TelemetryRequest(1, file);
        OverlayLauncher.getInstance();
        OverlayLauncher.loadMaterials(request);
        file = Files.get("BelaData/moto01.material", 1);
        request = new TelemetryRequest(1, file);
        OverlayLauncher.getInstance();
        OverlayLauncher.loadMaterials(request);
        file = Files.get("BelaData/cars.material", 1);
        request = new TelemetryRequest(1, file);
        OverlayLauncher.getInstance();
        OverlayLauncher.loadMaterials(request);
        CameraBounds cameraBounds = new CameraBounds();
        this.bounds = cameraBounds;
        // The bike crashes past x = ±198 (the road's edges). The bounds must exist before Track and
        // initBike, which both take them.
        cameraBounds.minX = -198.0F;
        cameraBounds.maxX = 198.0F;
        this.traffic = new Track(cameraBounds);
        this.road = new RoadScheduler();
        this.initBike();
        ModelCache modelCache = ModelCache.getInstance();
        // Models, skin records, skeletons and animations used below all come from the cache's
        // lists filled by this one load.
        modelCache.load(Files.get("BelaData/group_girl.data", 1));
        Iterator modelIterator = modelCache.models.iterator();
        Rig rig = null;
        Node3D girl = null;

        // Look for the "girl" node among the loaded models and their children
        while (modelIterator.hasNext()) {
            girl = (Node3D) modelIterator.next();
            // A top-level model named girl wins before that model's children are searched.
            if (girl.name.equals("girl")) {
                break;
            }

            girl = (Node3D) girl.findChild("girl");
            if (girl != null) {
                break;
            }
        }

        if (girl.getMesh().getGeometry() != null) {
            // The skeleton is taken from the first record of this node that has a matching bone
            Skeleton skeleton = null;
            Iterator recordIterator = modelCache.skinRecords.iterator();
            while (recordIterator.hasNext()) {
                NodeRecord record = (NodeRecord) recordIterator.next();
                if (record.meshId == girl.id) {
                    Iterator skeletonIterator = modelCache.skeletons.iterator();
                    while (skeletonIterator.hasNext()) {
                        Skeleton candidate = (Skeleton) skeletonIterator.next();
                        // Only the first entry's bone id decides which skeleton matches. The outer
                        // loop also stops after the first record with this mesh id, even if no
                        // skeleton had that bone.
                        if (candidate.findBone(((BoneData) record.entries.get(0)).boneId) != null) {
                            skeleton = candidate;
                            break;
                        }
                    }
                    break;
                }
            }

            if (skeleton == null) {
                Log.e("RacingEngine", "Parser ErrorObject " + "girl" + "hase no skeleton.");
            } else if (modelCache.animations.size() > 0) {
                ComponentGroup animation = (ComponentGroup) modelCache.animations.get(0);
                rig = new Rig(girl, skeleton, animation);
            } else {
                Log.e("RacingEngine", "Parser ErrorObject " + "girl" + "hase no animation.");
            }
        } else {
            Log.e("RacingEngine", "Parser ErrorObject " + "girl" + "is not Contained in this FBX file.");
        }

        // The rider's pose keyframe comes from the spec of the bike built in this method.
        rig.setSkin(this.bike.getSpec().riderPose);
        SkinMesh skin = rig.getSkinMesh();

        // Group the vertex indices by the skin point they follow
        skin.vertexGroups = new ArrayList<>();
        ArrayList<Integer> pointVertices = new ArrayList<>();
        // For example, vertexPoints {0, 1, 0} with two points gives groups {0, 2} and {1}. A point
        // that no vertex follows gets an empty array, and the list stays in point order, so its
        // index matches the point.
        for (int point = 0; point < skin.points.length; ++point) {
            pointVertices.clear();

            for (int vertex = 0; vertex < skin.vertexPoints.length; ++vertex) {
                if (skin.vertexPoints[vertex] == point) {
                    pointVertices.add(vertex);
                }
            }

            // pointVertices is reused across points, so each group copies it into its own array
            // before the next clear.
            int[] group = new int[pointVertices.size()];

            for (int index = 0; index < pointVertices.size(); ++index) {
                group[index] = pointVertices.get(index);
            }

            skin.vertexGroups.add(group);
        }

        ComponentGroup riderAnimation = rig.getAnimation();
        // The clip runs from the time of the first channel's keyframe 2 to that of its keyframe
        // 12, and it is added before prepare and play.
        long clipStart = ((Component) rig.getAnimation().channels.get(0)).getKeyframe(2).getTime();
        long clipEnd = ((Component) rig.getAnimation().channels.get(0)).getKeyframe(12).getTime();
        riderAnimation.addClip(new ClipRange(clipStart, clipEnd));
        rig.getAnimation().prepare();
        rig.getAnimation().play();
        this.rider = new Rider(rig);
        this.road.loadScene();
        this.traffic.init();
    }
    
    @Override
    public void onUpdate() {
        int currentState = this.state;
        // Paused (3) and game-over (2) freeze timers and objects, while racing (1) and crash (4)
        // keep updating so the bike and rider keep moving.
        if (currentState != 3 && currentState != 2) {
            long deltaNanos = ClientBuilder.raceTimer.getFrameTime().getNanos();
            this.frameTimer.addNanos(deltaNanos);
            ResettableNanoTimer otherTimer;
            // With 16 ms frames, three accelerating frames give holdTimer 48 ms and releaseTimer
            // 0. The first released frame then adds 16 ms to releaseTimer and resets holdTimer.
            if (GameConfig.accelerating) {
                this.holdTimer.addNanos(deltaNanos);
                otherTimer = this.releaseTimer;
            } else {
                this.releaseTimer.addNanos(deltaNanos);
                otherTimer = this.holdTimer;
            }

            otherTimer.reset();
            this.updateObjects();
        }
    }

    @Override
    public float getProgress() {
        return 0.0F;
    }

    public final void onResume() {
        int currentState = this.state;
        // Returning to a paused or racing game shows the pause panel. Returning during a crash
        // goes straight to game over with ads requested, and a later GameOverTask message then
        // finds state 2 and changes nothing.
        if (currentState == 3) {
            pauseGame();
        } else if (currentState == 1) {
            pauseGame();
        } else if (currentState == 4) {
            AdManager.requestAdsOnUi();
            this.setState(2);
        }
    }

    /**
     * Level 4 maps to 0. For example, maxBoostLevel 6 gives 20 and maxBoostLevel 2 gives -20.
     */
    protected final float getTopSpeedBonus() {
        return (float)(this.bike.getSpec().maxBoostLevel - 4) * 10.0F;
    }

    public final int getState() {
        return this.state;
    }

    public final void handleMessage(PooledEvent message) {
        // Type 1 carries a KeyEvent in data and only the back key acts on it; types 3 and 4
        // dispatch on id; other types are ignored.
        int type = message.type;
        int id;
        if (type != 1) {
            if (type != 3) {
                if (type == 4) {
                    id = message.id;
                    // Id 3 is the event GameOverTask posts; it requests ads and moves to the
                    // game-over state.
                    if (id == 3) {
                        AdManager.requestAdsOnUi();
                        this.setState(2);
                        return;
                    }

                    // Ids other than 3, 14 and 16 return here, and 14 falls through to refresh the
                    // score.
                    if (id != 14) {
                        if (id != 16) {
                            return;
                        }

                        BelaRacingActivity activity = ClientBuilder.activity;
                        String screenshotPath = BufferUtil.getScreenshotPath();
                        Intent send = new Intent(Intent.ACTION_SEND);
                        // With a screenshot path the intent shares it as a JPEG file URI; without
                        // one it goes out as plain text with no extra.
                        if (screenshotPath != null) {
                            send.setType("image/jpeg");
                            send.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://".concat(screenshotPath)));
                        } else {
                            send.setType("text/plain");
                        }
                        activity.startActivity(send);
                        return;
                    }
                    SceneController.getInstance().getGamePanel().refreshScore();
                }
            } else {
                id = message.id;
                // Id 0 only shows the edge warning, while ids 1 and 2 both crash the bike through
                // state 4.
                if (id == 0) {
                    SceneController.getInstance().showEdgeWarning();
                } else if (id == 1 || id == 2) {
                    this.setState(4);
                }
            }
        } else if (((KeyEvent)message.data).getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int currentState = this.state;
            // Back toggles between paused and racing, and does nothing in the crash or game-over
            // states.
            if (currentState == 3) {
                this.resumeGame();
            } else if (currentState == 1) {
                this.pauseGame();
            }
        }
    }

    public final void pauseGame() {
        // resumeGame undoes this by popping the top window of the same window manager.
        ClientBuilder.sceneDirector.getActiveScene().getWindowManager().showWindow("PausePanel");
        this.setState(3);
        BelaRacingActivity.stopSounds();
    }

    protected void startRace() {
        this.frameTimer.reset();
        this.holdTimer.reset();
        this.releaseTimer.reset();
        this.bike.reset();
        this.rider.release();
        this.rider.getRig().setSkin(this.bike.getSpec().riderPose);
        // After a crash the ragdoll sits under the scene root, so it is detached from its parent
        // and from the root before being reattached to the bike.
        if (this.rider.getRagdoll().getParent() != null) {
            this.rider.getRagdoll().getParent().removeChild(this.rider.getRagdoll());
        }

        ClientBuilder.scene.removeNode(this.rider.getRagdoll());
        Vector3 offset = Vector3.obtain();
        Bone locator = bike.getLocator();
        Bone rigRoot = rider.getRig().getSkeleton().getRootBone();
        // offset is the locator's position minus the rig root's with y negated: locator (0, 10, 5)
        // and root (0, 4, 1) give (0, -6, 4).
        offset.copy(locator.getPosition());
        Vector3 rootPosition = rigRoot.getPosition();
        offset.x -= rootPosition.x;
        float offsetY = offset.y - rootPosition.y;
        offset.z -= rootPosition.z;
        offset.y = offsetY * -1.0F;
        this.rider.getRagdoll().setPosition(offset);
        Vector3.recycle(offset);
        // As a child of the bike node the rider follows the bike until a crash reparents it.
        this.bike.getBikeNode().addChild(this.rider.getRagdoll());
        this.traffic.reset();
        // A no-op on the first race, since state starts at 1.
        this.setState(1);
        // Re-arming lets the next crash schedule a new game-over message.
        this.gameOverArmed = true;
    }

    public final void resumeGame() {
        ClientBuilder.sceneDirector.getActiveScene().getWindowManager().popWindow();
        this.setState(1);
        BelaRacingActivity.playSound(GameConfig.resumeSound);
    }

    public final void setState(int newState) {
        // Repeating the current state does nothing, so each side effect below runs once per
        // transition.
        if (this.state != newState) {
            this.state = newState;
            switch (newState) {
                case 1:
                default:
                    break;
                case 2:
                    GameConfig.accelerating = false;
                    ClientBuilder.sceneDirector.getActiveScene().getWindowManager().showWindow("GameOver");
                    // Only a score strictly above 30000 triggers onHighScore; 30000 exactly does
                    // not.
                    if (GameConfig.score > 30000.0F) {
                        ClientBuilder.onHighScore();
                    }

                    BelaRacingActivity.stopSounds();
                    break;
                case 3:
                    GameConfig.accelerating = false;
                    break;
                case 4:
                    GameConfig.accelerating = false;
                    // The rider leaves with the bike's current velocity.
                    this.rider.velocity.copy(this.bike.velocity);
                    // The world position is read before detaching, so once re-added under the
                    // scene root the ragdoll stays where it was instead of jumping to its local
                    // offset.
                    if (this.rider.getRagdoll().getParent() != null) {
                        Vector3 ragdollPosition = this.rider.getRagdoll().getWorldPosition();
                        this.bike.getBikeNode().removeChild(this.rider.getRagdoll());
                        this.rider.getRagdoll().setPosition(ragdollPosition);
                        ClientBuilder.scene.addNode(this.rider.getRagdoll());
                    }

                    this.bike.crash();
                    this.rider.start();
                    GameConfig.accelerating = false;
                    // Only the first crash after startRace schedules the task: the timer must be
                    // absent and the flag armed, and GameOverTask clears both when it fires 2 s
                    // later.
                    if (this.gameOverTimer == null && this.gameOverArmed) {
                        this.gameOverTimer = new Timer();
                        this.gameOverTimer.schedule(new GameOverTask(this), 2000L);
                    }
            }
        }

    }

    protected void updateObjects() {
        // In bike state 5 the gears and steering are left alone, and only the update calls below
        // run.
        if (this.bike.getState() != 5) {
            if (GameConfig.accelerating) {
                if (this.bike.getState() != 3) {
                    this.bike.shiftUp();
                }
            } else if (this.bike.getState() != 2) {
                this.bike.shiftDown();
            }

            this.bike.steer(SceneController.getInstance().tilt);
        }

        // bike.update runs in every engine state that reaches here, crash included.
        this.bike.update();
        // The rider simulates on its own only after a crash; while racing it rides as a child of
        // the bike node.
        if (this.state == 4) {
            this.rider.update();
        }

        this.road.update();
        this.traffic.update();
    }
}
