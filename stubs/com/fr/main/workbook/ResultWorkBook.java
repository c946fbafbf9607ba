// Stand-in for the core library's computed workbook.
package com.fr.main.workbook;

public interface ResultWorkBook {
}
