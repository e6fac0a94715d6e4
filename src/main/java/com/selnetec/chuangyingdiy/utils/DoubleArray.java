/*
 * Keeps a two-dimensional grid of OptionBean lists, one row per work item and one column per page,
 * and rebuilds it when a row is added, removed or moved. The constructor snapshots the grid into
 * arrayTmep. Each edit method builds or rewrites arrays from that snapshot and returns it.
 * arrayTmep is set only in the constructor, so every edit is computed against the grid as it was
 * at construction, not against an earlier edit's result.
 */
package com.selnetec.chuangyingdiy.utils;

import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean1;
import com.selnetec.chuangyingdiy.model.bean.OptionBean;
import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class DoubleArray {
  private List<OptionBean>[][] arrays;  //传到外面使用的数组
  /**
   * This is filled only by initArrayTemp, with new lists, so it holds the rows as they stood at
   * construction.
   */
  private List<OptionBean>[][] arrayTmep; //在类中临时存储数组

  public DoubleArray(List<OptionBean>[][] arrays) {
    this.arrays = arrays;
    initArrayTemp();
  }

  //数组临时存储进行复制
  private void initArrayTemp() {
    // Every row is sized to row 0's length, so the input must have at least one row. Null input
    // cells become empty lists.
    int[] dimensions = new int[] {arrays.length, arrays[0].length};
    arrayTmep = (ArrayList[][]) Array.newInstance(ArrayList.class, dimensions);
    for (int i = 0; i < arrayTmep.length; i++) {
      for (int j = 0; j < arrays[i].length; j++) {
        arrayTmep[i][j] = new ArrayList<>();
        if (arrays[i][j] != null) {
          arrayTmep[i][j].addAll(arrays[i][j]);
        }

      }

    }
  }

  /**
   * 增加一条数据，行数加一
   */

  public List<OptionBean>[][] addDoubleArray(H5VideoEditBean1 cloneBean) {

    //这里取worlist最后一个判断的原因是和后面的重组数组进行越界的比较
    int size = cloneBean.getWorklist().get(cloneBean.getWorklist().size() - 1).getPages().size();
    // The width is the larger of the current width and the last work item's page count, so 4
    // columns and 6 pages give 6.
    int columnCount;
    if (size <= arrayTmep[0].length) {
      columnCount = arrayTmep[0].length;
    } else {
      columnCount = size;
    }
    int[] dimensions = new int[] {arrayTmep.length + 1, columnCount};
    //arrays存储添加后的数组，temp临时存储

    arrays = (ArrayList[][]) Array.newInstance(ArrayList.class, dimensions);

    //  复制除了新添加那一行的临时数组到arrays
    for (int i = 0; i < arrayTmep.length; i++) {
      // Old rows keep their own width, so in the 4-to-6 example columns 4 and 5 of the old rows
      // stay null.
      for (int j = 0; j < arrayTmep[i].length; j++) {
        arrays[i][j] = new ArrayList<>();

        arrays[i][j].addAll(arrayTmep[i][j]);
      }
    }

    //只为新添加在的数组的一行进行添加
    for (int i = arrayTmep.length; i < arrays.length; i++) {
      //新添加数组的列数
      for (int j = 0; j < arrays[i].length; j++) {
        // The new row's index equals the old row count, so the worklist must have an entry at that
        // index. A null page list leaves the cell as an empty list.
        arrays[i][j] = new ArrayList<>();
        //虽然那行为空，但是为了预防空指针，所以加入判断
        if (cloneBean.getWorklist().get(i).getPages() != null) {
          //判断页面数是否可以添加新的列数
          if (cloneBean.getWorklist().get(i).getPages().size() <= j) {
            // Columns past the item's page count get an OptionBean with null data. The others get
            // the whole page list as JSON, not just page j.
            arrays[i][j].add(new OptionBean(1, null));
          } else {
            arrays[i][j].add(new OptionBean(1, new Gson().toJson(cloneBean.getWorklist().get(i).getPages())));
          }
        }
      }
    }
    return arrays;
  }

  /**
   * 删除一条数据，行数减一
   */
  public List<OptionBean>[][] deleteDoubleArray(int delistPosition) {
    // Example: with 4 rows and delistPosition 1, the result holds old rows 0, 2 and 3. Cells reuse
    // the snapshot's list objects instead of copying them.
    int dimensions[] = new int[] {arrayTmep.length - 1, arrayTmep[0].length};
    arrays = (ArrayList[][]) Array.newInstance(ArrayList.class, dimensions);
    for (int i = 0; i < arrays.length; i++) {
      for (int j = 0; j < arrays[i].length; j++) {
        if (i < delistPosition) {
          arrays[i][j] = arrayTmep[i][j];
        } else {
          arrays[i][j] = arrayTmep[i + 1][j];
        }


      }
    }
    return arrays;
  }

  /**
   * 将第from行移动到第to行，中间各行依次顺移
   */
  public List<OptionBean>[][] exChangeDoubleArray(int from, int to) {
    // Example moving from 1 to 3: rows 1 and 2 take old rows 2 and 3, and row 3 takes old row 1.
    // Lists in arrays are cleared and refilled in place from the snapshot, and equal indices
    // change nothing.
    if (from < to) {
      for (int i = 0; i < arrays.length; i++) {
        for (int j = 0; j < arrays[i].length; j++) {
          if (i < to && i >= from) {

            arrays[i][j].clear();
            arrays[i][j].addAll(arrayTmep[i + 1][j]);
          } else if (i == to) {
            arrays[to][j].clear();
            arrays[to][j].addAll(arrayTmep[from][j]);
          }
        }
      }
    } else if (from > to) {
      for (int i = 0; i < arrays.length; i++) {
        for (int j = 0; j < arrays[i].length; j++) {
          // When moving up, for example from 3 to 1, row 1 takes old row 3, and rows 2 and 3 take
          // old rows 1 and 2.
          if (i == to) {

            arrays[i][j].clear();
            arrays[i][j].addAll(arrayTmep[from][j]);
          } else if (i <= from && i > to) {
            arrays[i][j].clear();
            arrays[i][j].addAll(arrayTmep[i - 1][j]);


          }
        }
      }
    }
    return arrays;
  }

}
