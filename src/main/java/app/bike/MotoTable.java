/*
 * A fixed, statically built roster that MotorbikeController indexes by position to pick a spec;
 * the numbers rise roughly from the first entry to the last.
 */
package app.bike;

// The 6-bike roster table.
public abstract class MotoTable {
    /**
     * Kept by hand equal to motos.length; it is not derived, so adding an entry means updating
     * both.
     */
    public static int motoCount = 6;

    /**
     * The index is the array position, not the number in the data path: index 2 loads moto05.data.
     */
    public static MotoSpec[] motos = new MotoSpec[] {
            new MotoSpec("BelaData/moto01.data", "Hurricane", 0, "Group_moto01", new String[] {"lansehuoyan01", "lansehuoyan02"}, 1, 10, 5, 5, 3),
            new MotoSpec("BelaData/moto02.data", "Giant", 0, "Group_moto02", new String[] {"lansehuoyan01", "lansehuoyan02"}, 14, 15, 5, 5, 4),
            new MotoSpec("BelaData/moto05.data", "Hornet", 0, "Group_moto05", new String[] {"zisehuoyan01", "zisehuoyan02"}, 15, 20, 7, 7, 5),
            new MotoSpec("BelaData/moto04.data", "Lightning", 0, "Group_moto04", new String[] {"huoyan_01", "huoyan_02", "huoyan_03"}, 17, 20, 9, 5, 6),
            new MotoSpec("BelaData/moto03.data", "Phantom", 0, "Group_moto03", new String[] {"lansehuoyan01", "lansehuoyan02"}, 13, 30, 8, 5, 7),
            new MotoSpec("BelaData/moto06.data", "Sliver", 0, "Group_moto06", new String[] {"zisehuoyan01", "zisehuoyan02"}, 16, 35, 10, 6, 8)
    };
}
