/*
 * Holds a card's name and level and fills in its elixir and type from a fixed catalogue of
 * colon-separated strings. create finds an entry by exact name and parses its fields. names lists
 * the names in catalogue order, which list positions elsewhere rely on. The three type constants
 * are the strings the catalogue uses in its third field.
 */
package com.britebex.nxdeckanalyzer.model;

/**
 * One card of a deck: its name and level, with the elixir cost and type that the catalogue gives
 * the name.
 */
public class Card
{
    /**
     * Compared with equals against Card.type, so they must match the catalogue's letters exactly.
     */
    public static final String TROOP = "T";
    public static final String SPELL = "S";
    public static final String BUILDING = "B";

    /**
     * The cards of late 2017 as "name:elixir:type", the type being TROOP, SPELL or BUILDING. No name
     * holds a hyphen, because deck files store a card as "name-level".
     */
    public static final String[] catalogue =
    {
        "Archers:3:T", "Arrows:3:S", "Baby Dragon:4:T", "Balloon:5:T", "Bandit:3:T",
        "Barbarian Hut:7:B", "Barbarians:5:T", "Bats:2:T", "Battle Ram:4:T", "Bomb Tower:4:B",
        "Bomber:3:T", "Bowler:5:T", "Cannon:3:B", "Cannon Cart:5:T", "Clone:3:S",
        "Dark Prince:4:T", "Dart Goblin:3:T", "Electro Wizard:4:T", "Elite Barbarians:6:T",
        "Elixir Collector:6:B", "Executioner:5:T", "Fire Spirits:2:T", "Fireball:4:S",
        "Flying Machine:4:T", "Freeze:4:S", "Furnace:4:B", "Giant:5:T", "Giant Skeleton:6:T",
        "Goblin Barrel:3:S", "Goblin Gang:3:T", "Goblin Hut:5:B", "Goblins:2:T", "Golem:8:T",
        "Graveyard:5:S", "Guards:3:T", "Hog Rider:4:T", "Hunter:4:T", "Ice Golem:2:T",
        "Ice Spirit:1:T", "Ice Wizard:3:T", "Inferno Dragon:4:T", "Inferno Tower:5:B",
        "Knight:3:T", "Lava Hound:7:T", "Lightning:6:S", "Lumberjack:4:T", "Mega Knight:7:T",
        "Mega Minion:3:T", "Miner:3:T", "Mini P.E.K.K.A:4:T", "Minion Horde:5:T", "Minions:3:T",
        "Mirror:1:S", "Mortar:4:B", "Musketeer:4:T", "Night Witch:4:T", "P.E.K.K.A:7:T",
        "Poison:4:S", "Prince:5:T", "Princess:3:T", "Rage:2:S", "Rascals:5:T", "Rocket:6:S",
        "Royal Ghost:3:T", "Royal Giant:6:T", "Royal Recruits:7:T", "Skeleton Army:3:T",
        "Skeleton Barrel:3:T", "Skeletons:1:T", "Sparky:6:T", "Spear Goblins:2:T", "Tesla:4:B",
        "The Log:2:S", "Three Musketeers:9:T", "Tombstone:3:B", "Tornado:3:S", "Valkyrie:4:T",
        "Witch:5:T", "Wizard:5:T", "X Bow:6:B", "Zap:2:S", "Zappies:4:T"
    };

    /**
     * create sets all four fields, and elixir and type always come from the catalogue entry there.
     */
    public String name;
    public int level;
    public int elixir;
    public String type;

    /**
     * Throws IllegalArgumentException for a name the catalogue lacks, so a deck that names one
     * does not load.
     */
    public static Card create(String name, int level)
    {
        // A linear scan that splits every entry; the first exact, case-sensitive match wins, so a
        // repeated name would always take its first entry.
        for (String entry : catalogue)
        {
            // No name holds a colon, so the split always gives three fields: "Hog Rider:4:T" gives
            // Hog Rider, 4 and T.
            String[] fields = entry.split(":");
            if (fields[0].equals(name))
            {
                Card card = new Card();
                card.name = name;
                // The level is stored as given, with no range check.
                card.level = level;
                card.elixir = Integer.parseInt(fields[1]);
                card.type = fields[2];
                return card;
            }
        }
        throw new IllegalArgumentException("Unknown card: " + name);
    }

    /**
     * The catalogue's names in its order.
     */
    public static String[] names()
    {
        String[] names = new String[catalogue.length];
        for (int i = 0; i < catalogue.length; i++)
        {
            // The same split as in create, so names()[i] always belongs to catalogue[i].
            names[i] = catalogue[i].split(":")[0];
        }
        return names;
    }
}
