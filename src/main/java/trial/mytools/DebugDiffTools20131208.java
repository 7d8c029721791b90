/*
 * Runs the same comparison and printout as the other debug driver, but on files from a different
 * directory and with a range that spans the whole first list instead of two fixed indices.
 */
package trial.mytools;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.yamato.mytools.DiffTools;
import jp.gr.java_conf.yamato.mytools.FileTools;

public class DebugDiffTools20131208 {
    public static void main(String[] args) throws Exception {
        String DIR = "C:\\Prog\\debug\\WebsiteObserver\\20131208";
        List<String> list1 = Arrays
                .asList(FileTools.readLines(new File(DIR, "original.txt"),
                        Charset.forName("utf-8")));
        List<String> list2 = Arrays.asList(FileTools.readLines(new File(DIR,
                "actual.txt"), Charset.forName("utf-8")));
        int start = 0;
        // stop follows the file rather than a constant: a 120-element array from readLines gives
        // stop 120, and an empty file gives 0, the same as start.
        int stop = list1.size();
        int ignoreDistance = 0;
        int maxDoubleChars = -1;
        DiffTools.MergedResult<String> res = DiffTools.combinedLogic(list1,
                list2, start, stop, ignoreDistance, maxDoubleChars);
        showMergedList(res.mergedList());
    }

    /**
     * Prints one comma-joined line per merged entry; values are not quoted, so a comma inside a
     * line makes the columns ambiguous.
     */
    private static <T> void showMergedList(DiffTools.MergedList<T> mergedList) {
        Iterator<DiffTools.Merged<T>> it = mergedList.iterator();
        while (it.hasNext()) {
            DiffTools.Merged<T> m = it.next();
            System.out.println(String.format("%s,%s,%s", m.left(), m.right(),
                    m.difference()));
        }
    }
}
