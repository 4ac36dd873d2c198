/*
 * Holds one user-built mission: a 160×100 tile map, the player start, a texture set, up to 900
 * items in parallel arrays, and text fields. addItem and removeFrom edit the items, and toBytes
 * and fromBytes round-trip the whole object as libGDX JSON.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.utils.Json;

public class DLCData {

	public static final int tileMapW=160;
	public static final int tileMapH=100;
	public static final int itemLength=900;

	public int version=1;
	int textureSet,playerX,playerY;
	/**
	 * Sized to tileMapW × tileMapH, which is 160 × 100 = 16000 bytes.
	 */
	byte tileMap[]=new byte[16000];

	byte myItemTypes[]=new byte[itemLength];
	byte myItemSubtypes[]=new byte[itemLength];
	int myItemX[]=new int[itemLength];
	int myItemY[]=new int[itemLength];

	String fileName;
	String missionName;
	String missionDescription;
	String steamPublishFileID;

	public DLCData() {
		// clear items
		for (int i=0;i<itemLength;i++) {
			myItemTypes[i]=0;
		}
		fileName=null;
		missionName="my mission";
		missionDescription="coolest ever";
		steamPublishFileID="";
	}

	public final void addItem(int mtype,int mx,int my,int msub) {
		int i=0;
		while ((i<itemLength) && (myItemTypes[i]!=0)) i++;
		if (i<itemLength) {
			// The type is stored plus one so that 0 can mark a free slot. For example,
			// addItem(3,10,20,1) writes 4 into the first free slot, and when all 900 slots are
			// taken the item is dropped.
			myItemTypes[i]=(byte)(mtype+1);
			myItemSubtypes[i]=(byte)msub;
			myItemX[i]=mx;
			myItemY[i]=my;
		}
	}

	public final void removeFrom(int mx,int my) {
		for (int i=0;i<itemLength;i++) {
			if ((myItemX[i]==mx) && (myItemY[i]==my))
				myItemTypes[i]=0;
		}
	}


	public byte[] toBytes() {

		Json myJson=new Json();
		return myJson.toJson(this).getBytes();

	}

	public void fromBytes(byte myBytes[]) {
		Json myJson=new Json();
		// Parses into a temporary object and copies its fields over, so fileName and version keep
		// their current values.
		DLCData myData=myJson.fromJson(DLCData.class,new String(myBytes));

		textureSet=myData.textureSet;
		playerX=myData.playerX;
		playerY=myData.playerY;
		missionName=myData.missionName;
		missionDescription=myData.missionDescription;
		steamPublishFileID=myData.steamPublishFileID;
		for (int x=0;x<myData.tileMap.length;x++) {
			tileMap[x]=myData.tileMap[x];
		}

		for (int i=0;i<itemLength;i++) {
			myItemTypes[i]=myData.myItemTypes[i];
			myItemSubtypes[i]=myData.myItemSubtypes[i];
			myItemX[i]=myData.myItemX[i];
			myItemY[i]=myData.myItemY[i];
		}


	}

}
