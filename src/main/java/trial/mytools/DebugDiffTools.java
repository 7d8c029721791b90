/*
 * Compares two UTF-8 text files with DiffTools.combinedLogic and prints the merged result to
 * standard output. main reads both files from a fixed directory into string lists. It passes them,
 * with four integer settings, to combinedLogic. It then hands the result's merged list to
 * showMergedList, which prints one comma-joined line per entry.
 */
package trial.mytools;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.DiffTools;
import jp.gr.java_conf.yamato.mytools.FileTools;

public class DebugDiffTools {

    public static void main(String[] args) throws Exception {
        String DIR = "C:\\Prog\\debug\\WebsiteObserver\\20131203";
        List<String> list1 = 
            Arrays.asList(FileTools.readLines(
            new File(DIR, "original.txt"), Charset.forName("utf-8")));
        List<String> list2 = 
            Arrays.asList(FileTools.readLines(
            new File(DIR, "actual.txt"), Charset.forName("utf-8")));
        // start and stop are fixed indices here, so this run only covers whatever part of the
        // lists combinedLogic takes them to select.
        int start = 28;
        int stop = 29;
        int ignoreDistance = 0;
        int maxDoubleChars = -1;
        DiffTools.MergedResult<String> res = DiffTools.combinedLogic(
                list1, list2, start, stop, ignoreDistance, maxDoubleChars);
        showMergedList(res.mergedList());
    }
    
    /**
     * Prints left, right and difference of each entry in iteration order; String.format renders a
     * null field as the text null.
     */
    private static <T> void showMergedList(DiffTools.MergedList<T> mergedList) {
        Iterator<DiffTools.Merged<T> > it = mergedList.iterator();
        while (it.hasNext()) {
            DiffTools.Merged<T> m = it.next();
            System.out.println(String.format("%s,%s,%s", 
                    m.left(), m.right(), m.difference()));
        }
    }
}
