package app.scene3;

import render.Geometry;
import scene.Model;

/**
 * Mesh used to render 3D objects
 * The mesh is made up of a geometry, defining the shape, and a model, the material describing its
 * surface (render state, colour and textures).
 *
 */
public final class Mesh extends DrawItem
{
	private Model model;
	private Geometry geometry;
	
	public Mesh()
	{
		kind = MESH;
	}
	
	/**
	 * Make a copy
	 */
	public final Mesh copy()
	{
		// The clone is shallow, so the geometry stays shared; only a non-null model is cloned,
		// giving the copy its own surface.
		Mesh mesh = (Mesh)clone();
		if(model != null)
			mesh.model = model.clone();
		return mesh;
	}
	
	public final Model getModel()
	{
		return model;
	}
	
	public final Geometry getGeometry()
	{
		return geometry;
	}

	public final void setGeometry(Geometry geometry)
	{
		this.geometry = geometry;
	}
	
	/**
	 * Set the model describing the mesh surface
	 */
	public final void setModel(Model model)
	{
		this.model = model;
	}
}
