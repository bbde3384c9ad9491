/*
 * Immutable store entry: type, price and amount are set once in the constructor and only read back
 * through getters.
 */
package app.shop;

/**
 * One store entry: what it sells, its price (in cents for Gem, the paid coin packs) and the amount
 * it gives.
 */
public final class ShopItem {
    private final ItemType type;
    private final int price;
    private final int amount;

    public ShopItem(ItemType type, int price, int amount) {
        this.type = type;
        this.price = price;
        this.amount = amount;
    }

    public ItemType getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }
}
