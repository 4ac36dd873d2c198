package com.galsaria.spacegrunts;

public class TileMap {

    int level;
    boolean hadAncient;
    boolean isAlienCave;
    boolean isAncients;
    boolean done;

    // 160 x 100 tiles
    int fogMap[] = new int[16000];

    public void destroyWalls(Player myPlayer) {
        done=false;
        for (int y = 0; y < 100; y += 1) {
            for (int x = 0; x < 160; x += 1) {
                // The bounds keep every neighbour read below, from x-2/y-2 to x+1/y+1, inside the
                // 160 x 100 grid.
                if (getPlayerDamageMap(x,y)>2 && (getTile(x,y)==6 || (getTile(x,y)==9 && getTileRenderMap(x,y)==60)) && x>1 && y>1 && x<158 && y<98) {
                    if (getTileRenderMap(x,y)!=48 && getItemMap(x,y)!=11) {

                        put(x,y,0);
                        putRendermap(x,y,45);
                        if (!isAncients && !hadAncient && !isAlienCave && Globals.getRandom(100)>98 && myPlayer.lives % 2==0 && (level>3)) {
                            Monster.monsterAdd(25,x,y,4,0,null, this, myPlayer);
                        }
                        done=true;

                        for (int n=4; --n>=0; ) {
                            // x<<4 gives 16 units per tile, so x=10 becomes 160.
                            FX.fxAdd(x<<4,y<<4,8,60, this, myPlayer);
                            FX.fxAdd(x<<4,y<<4,8,myPlayer.myDirection+30, this, myPlayer);
                            FX.fxAdd(Globals.getRandom(8)+(x<<4),Globals.getRandom(8)+(y<<4),9,2, this, myPlayer);
                        }

                        // Refreshes the 3x3 block around the cleared tile but leaves cells already
                        // holding render values 45, 37, 44, 36 or 60 untouched.
                        for (int xx=x-1; xx<x+2; xx++) {
                            for (int yy=y-1; yy<y+2; yy++) {
                                if (getTileRenderMap(xx,yy)!=45 && getTileRenderMap(xx,yy)!=37 && getTileRenderMap(xx,yy)!=44 && getTileRenderMap(xx,yy)!=36 && getTileRenderMap(xx,yy)!=60) {
                                    createRenderMapXY(xx,yy,false);
                                }
                            }
                        }

                        // Runs after the neighbour pass, so this tile's render value is final.
                        if (isSolidWalltype(x,y-1) && (isSolidWalltype(x-1,y-1) || isSolidWalltype(x+1,y-1) || isSolidWalltype(x,y-2))) {
                            putRendermap(x,y,37);
                            if (isSolidWalltype(x-1,y)) {
                                putRendermap(x,y,36);
                            }
                        } else if (isSolidWalltype(x-1,y) && (isSolidWalltype(x-1,y+1) || isSolidWalltype(x-1,y-1) || isSolidWalltype(x-2,y))) {
                            putRendermap(x,y,44);
                        }
                        // Row-major index, so tile (5,2) clears fogMap[325].
                        fogMap[y*160+x]=0;
                        spreadLight(x,y);

                    }
                }
            }
        }

        // Plays the sound at most once per call, however many tiles were cleared.
        if (done) {
            Audio.playSound(Audio.FX_DIRTDEBRI);
        }
    }

}
