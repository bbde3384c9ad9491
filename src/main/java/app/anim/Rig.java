/*
 * Every change of pose goes through the animation and then refresh, which updates the skeleton
 * before deforming the skin so the mesh follows the new bone poses. The SkinMesh is built once, in
 * the constructor, from the model's geometry and the skeleton.
 */
package app.anim;

import app.pkg.ClientBuilder;
import app.scene3.Node3D;
import app.skin.SkinMesh;
import render.Geometry;

/**
 * A skinned model (the rider): its mesh node, skeleton and animation. Each change of pose moves the
 * skeleton and then the skin.
 */
public final class Rig {
    private final Node3D root;
    private final Skeleton skeleton;
    private ComponentGroup animation;
    private final SkinMesh skinMesh;

    public Rig(Node3D model, Skeleton skeleton, ComponentGroup animation) {
        this.root = model;
        this.skeleton = skeleton;
        this.animation = animation;
        // The model leaves the group it was loaded in; the rig's owner places it.
        if (model.getParent() != null) {
            model.getParent().removeChild(model);
        }
        Geometry geometry = model.getMesh().getGeometry();
        this.skinMesh = new SkinMesh(geometry.positions, geometry.vertexPoints,
                geometry.getVertexData().getPositions().getBuffer(), skeleton);
    }

    public Node3D getRoot() {
        return root;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public ComponentGroup getAnimation() {
        return animation;
    }

    public SkinMesh getSkinMesh() {
        return skinMesh;
    }

    public void play(ComponentGroup animation) {
        // The given animation replaces the current one and plays from its own head; nothing is
        // posed until the next tick or reset.
        this.animation = animation;
        animation.play();
    }

    public void stop() {
        animation.stop();
    }

    /** Back to the start of the current clip. */
    public void reset() {
        animation.reset();
        refresh();
    }

    /** Selects clip index and poses its start. */
    public void setAnimation(int clip) {
        // Selecting a clip rewinds to its start, since ComponentGroup.setClip resets, before the
        // skeleton and skin are refreshed.
        animation.setClip(clip);
        refresh();
    }

    /** Poses the rider at keyframe index (the seat pose of the current bike). */
    public void setSkin(int keyframe) {
        animation.pose(keyframe);
        refresh();
    }

    /** Advances the animation by the frame time. */
    public void tick() {
        // The frame time arrives in nanoseconds and ComponentGroup works in milliseconds:
        // 16,666,667 ns gives about 16.67 ms.
        animation.tick(ClientBuilder.raceTimer.getFrameTime().getNanos() / 1000000.0F);
        refresh();
    }

    private void refresh() {
        skeleton.update();
        skinMesh.deform();
    }
}
