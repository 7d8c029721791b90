/*
 * Holds one mutable public static int, visible only inside its package.
 */
package trial.mytools;

class StaticField {
    public static int value = -1000;

}
