package com.norletra.ballsmaster;

import android.os.SystemClock;

import com.norletra.core.Core;
import com.norletra.core.Renderer;

import java.util.Random;
import java.util.Vector;

/**
 * Bursts of small balls (BoardSkin's small icons) flying out of removed fields and falling. Each
 * particle lives DEF_LIFE_MS, fading out, so getSize() is 0 again after that.
 */
public class Particles {
	private static final long DEF_LIFE_MS = 700;
	// Particles per burst and their speed (px per frame at scale 1) for types 0, 1 and 2
	private static final int[] DEF_COUNT = { 3, 4, 6 };
	private static final float[] DEF_SPEED = { 4.0f, 7.0f, 5.5f };
	private static final float DEF_GRAVITY = 0.4f;

	private final Vector<Particle> mParticles = new Vector<Particle>();

	private static class Particle {
		float x, y, vx, vy;
		int colour;
		long born;
	}

	/**
	 * A burst at (x, y) of the colour's small balls; secondExplosion turns the burst's spin the
	 * other way. score is the points share of the field and does not change the burst.
	 */
	public void addParticles(float x, float y, int colour, int particlesType, boolean secondExplosion, int score) {
		Random random = Core.getRandom();
		float speed = DEF_SPEED[particlesType] * Core.getScale();
		for (int i = 0; i < DEF_COUNT[particlesType]; i++) {
			Particle p = new Particle();
			double angle = 2 * Math.PI * (i + random.nextFloat()) / DEF_COUNT[particlesType] * (secondExplosion ? -1 : 1);
			p.x = x;
			p.y = y;
			p.vx = (float) Math.cos(angle) * speed;
			p.vy = (float) Math.sin(angle) * speed;
			p.colour = colour;
			p.born = SystemClock.uptimeMillis();
			mParticles.add(p);
		}
	}

	public void update() {
		long now = SystemClock.uptimeMillis();
		for (Particle p : mParticles.toArray(new Particle[0])) {
			if (now - p.born >= DEF_LIFE_MS) {
				mParticles.remove(p);
				continue;
			}
			p.x += p.vx;
			p.y += p.vy;
			p.vy += DEF_GRAVITY * Core.getScale();
		}
	}

	public void render() {
		long now = SystemClock.uptimeMillis();
		for (Particle p : mParticles) {
			long age = Math.min(now - p.born, DEF_LIFE_MS);
			Renderer.setAlpha((int) (255 * (DEF_LIFE_MS - age) / DEF_LIFE_MS));
			Renderer.drawTexture(BoardSkin.getInstance().getFieldIconSmall(p.colour), p.x, p.y);
		}
	}

	public int getSize() {
		return mParticles.size();
	}
}
