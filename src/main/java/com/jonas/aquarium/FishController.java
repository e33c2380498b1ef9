/*
 * Moves a school one frame per round of calls, keeping all state in each Fish. Call setup once
 * after fishes is filled; then, each frame, collisionAvoid and fishBoundary before updatePosition,
 * because updatePosition turns the summed turn into fin strength and clears it; updateMatrix comes
 * last so the matrices use the new positions. Steering only bends a unit heading by TURN-sized
 * steps, so fish curve rather than snap.
 */
package com.jonas.aquarium;

import com.melbelio.OpenGL.Vec3f;

import java.util.Random;
import java.util.Vector;

/**
 * Steers the fish of the school, one step a frame: collisionAvoid and fishBoundary turn the
 * headings, updatePosition moves the fish, updateMatrix builds their matrices.
 */
public class FishController {
	/**
	 * How far one nudge turns a heading (a unit vector).
	 */
	static final float TURN = 0.05f;
	/**
	 * Distance a frame for a speed of 1.
	 */
	static final float SPEED = 5.0f;
	/**
	 * Clock step a frame for a timeMul or finMul of 1.
	 */
	static final float TIME_STEP = 0.05f;

	public Vector<Fish> fishes = new Vector<Fish>();
	Random rnd = new Random();

	/**
	 * Puts each fish at a random place inside its box, with a random, mostly level heading and a
	 * speed from speedLow up to speedLow + speedRange, times speedMul.
	 */
	public void setup() {
		// Each coordinate lands in [-size/2, size/2), with y shifted by yoff.
		for (Fish fish : fishes) {
			fish.position.x = (float) ((rnd.nextFloat() - 0.5) * fish.width);
			fish.position.y = (float) ((rnd.nextFloat() - 0.5) * fish.height + fish.yoff);
			fish.position.z = (float) ((rnd.nextFloat() - 0.5) * fish.depth);
			// The y part is scaled by 0.2 so starting headings stay mostly level.
			fish.heading = new Vec3f(rnd.nextFloat() - 0.5f, (rnd.nextFloat() - 0.5f) * 0.2f, rnd.nextFloat() - 0.5f);
			// makes the heading a unit vector
			steer(fish, 0, 0, 0);
			// Example: speedLow 1, speedRange 0.5 and speedMul 2 give a speed from 2 up to 3.
			fish.speed = (fish.speedLow + rnd.nextFloat() * fish.speedRange) * fish.speedMul;
		}
	}

	/**
	 * Two fish nearer than their radiusO added together turn away from each other.
	 */
	public void collisionAvoid() {
		for (int i = 0; i < fishes.size(); i++) {
			Fish a = fishes.get(i);
			// Starting at i + 1 visits each pair once, and both fish of the pair are turned.
			for (int j = i + 1; j < fishes.size(); j++) {
				Fish b = fishes.get(j);
				float dx = a.position.x - b.position.x;
				float dy = a.position.y - b.position.y;
				float dz = a.position.z - b.position.z;
				float distance = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
				// A distance of 0 is skipped because the direction below would divide by zero.
				if (distance > 0 && distance < a.radiusO + b.radiusO) {
					// (dx, dy, dz) / distance is the unit vector from b to a, so a turns away from
					// b and b the opposite way.
					steer(a, dx / distance, dy / distance, dz / distance);
					steer(b, -dx / distance, -dy / distance, -dz / distance);
				}
			}
		}
	}

	/**
	 * A fish beyond a side of its box turns back toward it.
	 */
	public void fishBoundary() {
		for (Fish fish : fishes) {
			// y is measured from yoff so the box is centred on it.
			steer(fish, inward(fish.position.x, fish.width), inward(fish.position.y - fish.yoff, fish.height),
					inward(fish.position.z, fish.depth));
		}
	}

	static float inward(double position, double size) {
		// Example: size 100 and position 60 give -1, -60 gives 1, and anything within -50..50
		// gives 0.
		return position > size / 2 ? -1.0f : position < -size / 2 ? 1.0f : 0.0f;
	}

	/**
	 * Nudges the heading toward (x, y, z) and keeps it a unit vector.
	 */
	static void steer(Fish fish, float x, float y, float z) {
		Vec3f h = fish.heading;
		h.x += x * TURN;
		h.y += y * TURN;
		h.z += z * TURN;
		float length = (float) Math.sqrt(h.x * h.x + h.y * h.y + h.z * h.z);
		h.x /= length;
		h.y /= length;
		h.z /= length;
		// One collision nudge adds 0.05; a fish outside its box on two axes at once gets sqrt(2) *
		// 0.05, about 0.071.
		fish.turn += Math.sqrt(x * x + y * y + z * z) * TURN;
	}

	/**
	 * Moves each fish along its heading and advances its swim and fin time; its fin strength eases
	 * toward a floor plus how hard it turned.
	 */
	public void updatePosition() {
		for (Fish fish : fishes) {
			// A fish moves speed * SPEED a frame, for example 10 units at speed 2.
			fish.position.x += fish.heading.x * fish.speed * SPEED;
			fish.position.y += fish.heading.y * fish.speed * SPEED;
			fish.position.z += fish.heading.z * fish.speed * SPEED;
			fish.time += fish.timeMul * TIME_STEP;
			fish.finTime += fish.finMul * TIME_STEP;
			// Moves 10% of the way toward 0.2 + 10 * turn each frame: with turn 0 it eases to 0.2,
			// after one collision nudge (0.05) it heads for 0.7.
			fish.finStrength += (0.2 + fish.turn * 10.0 - fish.finStrength) * 0.1;
			// Cleared so the next frame's steering starts from zero.
			fish.turn = 0;
		}
	}

	public void updateMatrix() {
		for (Fish fish : fishes) {
			fish.matrix.set(fish.position, fish.heading);
		}
	}
}
