/*
 * Defines the four stat categories, each holding a fixed lowercase key that getJsonKey returns.
 */
package talvevio.weapon_rarity.client.screentables.secondaryrerolledition;

public enum SecondaryStatsCategory {
    WEAPON("weapon"),
    ARMOR("armor"),
    SHIELD("shield"),
    ALL("all");

    private final String jsonKey;

    SecondaryStatsCategory(String jsonKey) {
        this.jsonKey = jsonKey;
    }

    public String getJsonKey() {
        return this.jsonKey;
    }
}
