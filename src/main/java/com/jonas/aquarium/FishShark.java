/*
 * Uses the shark mesh and texture with FishModel's shared fish shaders.
 */
package com.jonas.aquarium;

public class FishShark extends FishModel {
	public FishShark() {
		super("shark");
	}
}
