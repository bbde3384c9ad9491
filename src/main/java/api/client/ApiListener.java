/*
 * Marker interface that adds nothing to ClientSettings beyond a distinct type.
 */
package api.client;

import settings.ClientSettings;

public interface ApiListener extends ClientSettings {}
