package dalvalor.quilt;

import java.util.Comparator;

/**
 * Compares the String[] sort keys of two results key by key: as numbers when both keys are
 * numbers, else as strings, reversed for a DESCENDING clause.
 */
class MyCompare implements Comparator {
  private SortClause[] sort;

  public int compare(Object o1, Object o2) {
    String[] k1 = (String[]) o1, k2 = (String[]) o2;
    for(int j=0; j<sort.length; j++) {
      int c;
      try {
        // Used only when both keys parse as numbers; e.g. "9" sorts before "10", which as strings
        // it would not.
        c = Float.compare(Float.parseFloat(k1[j]), Float.parseFloat(k2[j]));
      } catch(NumberFormatException e) {
        c = k1[j].compareTo(k2[j]);
      }
      // The first differing key decides; later keys only break ties.
      if(c != 0) return sort[j].isAscending() ? c : -c;
    }
    return 0;
  }

  MyCompare(SortClause[] sort) { this.sort = sort; }
}
