/*
 * Shuffles an int array in place with Fisher–Yates and returns that same array.
 */
package pinLockView;

import java.util.Random;

public class ShuffleArrayUtils {

    static int[] shuffle(int[] array) {

        int index;
        int len = array.length;
        Random random = new Random();
        random.nextInt();

        for (int i = 0; i < len; i++) {

            // Index ranges from i to len-1, so each slot swaps with itself or a later one.
            index = random.nextInt(len - i) + i;

            swap(array, i, index);
        }

        return array;
    }


    private static void swap(int[] array, int i, int j) {

        int temp = array[i];
        array[i] = array[j];
        array[j] = temp;

    }
}
