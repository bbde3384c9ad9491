package app.model.io;

import java.util.ArrayList;

/**
 * Groups the BoneData entries read for one mesh record; keyframeTime holds that mesh node's id.
 */
public final class NodeRecord {
	public long keyframeTime;
	public ArrayList entries = new ArrayList();
}
