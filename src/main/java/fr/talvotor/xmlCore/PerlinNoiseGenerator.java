/*
 * Fills a grid with uniform random floats, then for each octave from octaveCount-1 down to 0
 * resamples that same grid every 2^octave cells with bilinear blending and adds it with a weight
 * that shrinks by 0.7 per step. Dividing by the summed weights keeps each cell in [0,1). All calls
 * share one unseeded Random, so each map differs and none can be replayed.
 */
package fr.talvotor.xmlCore;

import java.util.Random;

/**
 * Square noise maps with values in [0,1): white noise, smoothed per octave, and the weighted sum of
 * octaves.
 */
public class PerlinNoiseGenerator {
    private static final Random random = new Random();

    /**
     * Samples every 2^octave cells and interpolates bilinearly between them, wrapping at the edges.
     */
    public static float[][] generateSmoothNoise(float[][] baseNoise, int octave) {
        int width = baseNoise.length;
        int height = baseNoise[0].length;
        float[][] smoothNoise = new float[width][height];
        // Octave 2 gives a period of 4 cells and a blend step of 0.25.
        int samplePeriod = 1 << octave;
        float sampleFrequency = 1.0f / samplePeriod;
        for (int i = 0; i < width; i++) {
            int i0 = (i / samplePeriod) * samplePeriod;
            // The next sample wraps: with width 10 and period 4, i = 9 gives i0 = 8, i1 = 2 and a
            // blend of 0.25, so edge cells blend towards column 0.
            int i1 = (i0 + samplePeriod) % width;
            float horizontalBlend = (i - i0) * sampleFrequency;
            for (int j = 0; j < height; j++) {
                int j0 = (j / samplePeriod) * samplePeriod;
                int j1 = (j0 + samplePeriod) % height;
                float verticalBlend = (j - j0) * sampleFrequency;
                // Blends along x on rows j0 and j1, then along y between the two results.
                float top = interpolate(baseNoise[i0][j0], baseNoise[i1][j0], horizontalBlend);
                float bottom = interpolate(baseNoise[i0][j1], baseNoise[i1][j1], horizontalBlend);
                smoothNoise[i][j] = interpolate(top, bottom, verticalBlend);
            }
        }
        return smoothNoise;
    }

    /**
     * White noise smoothed over octaves 0 to octaveCount-1, the coarser ones weighing more,
     * normalised back to [0,1).
     */
    public static float[][] generatePerlinNoise(int width, int height, int octaveCount) {
        float[][] baseNoise = new float[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                baseNoise[i][j] = random.nextFloat();
            }
        }
        float[][] perlinNoise = new float[width][height];
        float persistance = 0.7f;
        float amplitude = 1.0f;
        float totalAmplitude = 0.0f;
        for (int octave = octaveCount - 1; octave >= 0; octave--) {
            float[][] smoothNoise = generateSmoothNoise(baseNoise, octave);
            // Weights are scaled before use, so with three octaves octave 2 weighs 0.7, octave 1
            // weighs 0.49 and octave 0 weighs 0.343, for a total of 1.533.
            amplitude *= persistance;
            totalAmplitude += amplitude;
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    perlinNoise[i][j] += smoothNoise[i][j] * amplitude;
                }
            }
        }
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                perlinNoise[i][j] /= totalAmplitude;
            }
        }
        return perlinNoise;
    }

    private static float interpolate(float x0, float x1, float alpha) {
        return x0 * (1 - alpha) + alpha * x1;
    }
}
