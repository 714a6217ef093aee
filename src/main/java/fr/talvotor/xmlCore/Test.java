package fr.talvotor.xmlCore;

import java.util.Random;

public class Test {
    public static void main(String[] args) {
        float[][] bite = new float[100][100];
        Random rand = new Random(25453);
        // The bound grows by one per cell, so [i][j] draws below i*100+j+1. Results are whole
        // numbers, so only 'E' (zero) or 'B' prints.
        int s = 1;
        for (int i = 0; i < bite.length; i++) {
            for (int j = 0; j < bite[0].length; j++) {
                bite[i][j] = rand.nextInt(s);
                s++;
            }

        }
        for (int i = 0; i < bite.length; i++) {
            for (int j = 0; j < bite[0].length; j++) {
                System.out.print(bite[i][j] > 0.25 ? (bite[i][j] > 0.5 ? (bite[i][j] > 0.75 ? 'B' : 'O') : 'T') : 'E');
            }
            System.out.println();
        }
    }
}
