/*
 * Static fields belong to the class, so each assignment is seen by the following read, printing
 * 1000, 999, -1000 and -999 in turn.
 */
package trial.mytools;

public class StaticTrial1 {
    protected static int value = 1000;
    public static void main(String[] args)  {
        System.out.println(StaticTrial1.value);
        StaticTrial1.value = 999;
        System.out.println(StaticTrial1.value);
        System.out.println(StaticField.value);
        StaticField.value = -999;
        System.out.println(StaticField.value);
    }
}
