/*
 * Holds an object's position, size, sprite set, offsets, rotation and alpha, with no methods.
 */
package com.galsaria.spacegrunts;

public class Entity {

	int x,y,w,h,SpriteSet,xOffset,yOffset,rotation,alpha;

}
