/*
 * Declares contest and server queries with no behaviour of its own, plus two constant arrays of
 * prize keys and prize descriptions.
 */
package com.galsaria.social;

public interface ServerData {


    /**
     * Interface fields are implicitly static and final, so these array references are fixed but
     * their elements can still be changed. prizes and prizesName are parallel by index, 13 entries
     * each: entry 0 is the empty prize, and entry 1, "gaia", pairs with "gaia statue in next run".
     */
    public static String [] prizes = new String[]{"emptyprize", "gaia", "maxshells", "maxfrags", "maxplasma", "portalus", "enhancer", "doped out",
            "supersoldier", "spacecube", "bcaptain", "bstrongarm", "btechjunky"};
    public static String [] prizesName = new String[]{"nothing (oops a bug!)", "gaia statue in next run", "max shells in next run", "max frags in next run", "max plasma in next run", "portalus in next run", "double bionics in next run", "4 adrenaline in next run", "super soldier gear in next run", "a spacecube in next run", "b-skin captain", "b-skin strongarm", "b-skin techjunky"};

    public int  getServerCRC();
    public void checkServerData();
    public String getContestName();
    public int getContestPrize();
    public int getContestDuration();
    public boolean didUserWin(String playerName);
    public String getPrizeName();
}
