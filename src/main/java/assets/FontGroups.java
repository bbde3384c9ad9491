/*
 * Plain holder of eight public RegionGroup fields, one per UI texture group, all null until
 * assigned.
 */
package assets;

import texture.RegionGroup;

/**
 * The UI texture groups the activity registers and loads at start.
 */
public class FontGroups {
    public RegionGroup fonts;
    public RegionGroup menu;
    public RegionGroup panel;
    public RegionGroup gameOver;
    public RegionGroup tutorial;
    public RegionGroup selectMoto;
    public RegionGroup rankGroup;
    public RegionGroup storeGroup;
}
