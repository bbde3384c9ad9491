package app.model.io;

import java.util.ArrayList;

/**
 * Groups the BoneData entries read for one mesh record; meshId is that mesh node's id.
 */
public final class NodeRecord {
	public long meshId;
	public ArrayList entries = new ArrayList();
}
