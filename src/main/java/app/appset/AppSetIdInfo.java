/*
 * Immutable pair of an app set id string and an int scope, fixed at construction.
 */
package app.appset;

public final class AppSetIdInfo {
private final String appSetId;
private final int scope;

public AppSetIdInfo(String appSetId, int scope) {
	this.appSetId = appSetId;
	this.scope = scope;
}

public final String getAppSetId() {
	return appSetId;
}

public final int getScope() {
	return scope;
}
}
