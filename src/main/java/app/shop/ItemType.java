/*
 * Fixed set of the three kinds of goods a store entry can sell.
 */
package app.shop;

/**
 * What a store entry sells; each has its own icon in ShopItemView.
 */
public enum ItemType {
    Coin,
    Stamina,
    Gem
}
