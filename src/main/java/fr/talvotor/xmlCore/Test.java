/*
 * Prints a 100 by 100 character map filled from a fixed-seed Random, so every run prints the same
 * map.
 */
package fr.talvotor.xmlCore;

import java.util.Random;

public class Test {
    public static void main(String[] args) {
        float[][] grid = new float[100][100];
        Random rand = new Random(25453);
        int bound = 1;
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[0].length; j++) {
                // bound rises by one per cell, so cell k in row-major order, counting from 0, gets
                // a whole number from 0 to k; 0 prints 'E', and any value of 1 or more prints 'B'.
                grid[i][j] = rand.nextInt(bound);
                bound++;
            }

        }
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[0].length; j++) {
                System.out.print(grid[i][j] > 0.25 ? (grid[i][j] > 0.5 ? (grid[i][j] > 0.75 ? 'B' : 'O') : 'T') : 'E');
            }
            System.out.println();
        }
    }
}
