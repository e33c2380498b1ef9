/*
 * Uses the bluetang mesh and texture with FishModel's shared fish shaders.
 */
package com.jonas.aquarium;

public class FishBlueTang extends FishModel {
	public FishBlueTang() {
		super("bluetang");
	}
}
