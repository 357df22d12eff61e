/*
 * Maps a flat list of items onto table rows with a fixed column count: how many rows there are,
 * how many cells fill them, and which items a given row holds.
 */
package com.vellavel.game.util;

/**
 * CCTableView 行与单元格计算
 * A table of n items in c columns: row r holds the items r * c to r * c + c - 1.
 */
public class CCTableViewUtil {

	/** 行数: 7 items in 3 columns give 3 rows */
	public static int getTableRowCount(int dataCount, int colCount) {
		if (dataCount <= 0 || colCount <= 0) {
			return 0;
		}
		// This is ceiling division: (7 + 3 - 1) / 3 = 3. A zero or negative count gives 0 rows.
		return (dataCount + colCount - 1) / colCount;
	}

	/** 填满所有行所需的单元格数: 7 items in 3 columns give 9 */
	public static int converToCellFullCount(int dataCount, int colCount) {
		return getTableRowCount(dataCount, colCount) * colCount;
	}

	/** 指定行的第一个数据下标 */
	public static int asDataSourceStartIndexByCell(int dataCount, int rowIdx, int colCount) {
		return rowIdx * colCount;
	}

	/** 指定行中的数据个数: the last row may hold fewer than colCount */
	public static int asDataSourceCountByCell(int dataCount, int rowIdx, int colCount) {
		int left = dataCount - asDataSourceStartIndexByCell(dataCount, rowIdx, colCount);
		// With 7 items in 3 columns, row 2 starts at 6 and holds 1 item. Row 3 starts at 9, leaves
		// -2 and holds 0.
		return Math.max(0, Math.min(colCount, left));
	}
}
